/*
 * Binds brands to rc_item_brand rows. A row shows its letter header only when its letter differs
 * from the previous row's letter. The list must therefore be grouped by letter, for example sorted
 * with BrandComparator, for each letter to head exactly one run. Taps on a name go to
 * onItemClickListener.
 */
package internal.app.main.ui.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrator.qxnovel.R;
import com.talrator.qxnovel.bean.Brand;

import internal.app.main.ui.brand.BrandClickListener;

import java.util.List;

/** Brand names; the first brand of each letter carries the letter as a header. */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.Holder> {
    /**
     * Assigned by the owner after construction. It is read when a tap happens, not at bind time,
     * so replacing it also affects rows already bound.
     */
    public BrandClickListener onItemClickListener;
    private final Context context;
    private final List<Brand> brands;

    public BrandAdapter(Context context, List<Brand> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.rc_item_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Brand brand = brands.get(position);
        // Example: letters A, A, B give headers at positions 0 and 2. Position 1 matches its
        // predecessor and hides its header.
        boolean first = position == 0 || !brand.getLetters().equals(brands.get(position - 1).getLetters());
        // GONE rather than INVISIBLE, so hidden headers take no space. Both branches are set
        // because holders are recycled between rows.
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(brand.getLetters());
        holder.name.setText(brand.getName());
        holder.name.setOnClickListener(v -> onItemClickListener.onItemClick(v, brand));
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    /**
     * Looks up the two TextViews once per inflated row, so rebinding skips findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView letter;
        final TextView name;

        Holder(View view) {
            super(view);
            letter = view.findViewById(R.id.rc_letter);
            name = view.findViewById(R.id.rc_name);
        }
    }
}
