/*
 * Full-screen popup that shows the privacy clause with two tappable links, the user agreement and
 * the privacy policy. The intro text first gets URL spans at offsets counted from a prefix string.
 * applyLinkSpans then rebuilds the text with click spans that open each URL through actionHandler.
 * Confirm and cancel send 10000022 and 10000023 to the handler passed in and leave dismissal to
 * that handler's owner. The static current points at the last popup constructed.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.ActionHandler;
import com.ralbezo.core.base.BasePopUp;

public class AgreementPopUp extends BasePopUp{

    private TextView titleView;

    private TextView introView;

    private TextView cancelButton;

    private TextView confirmButton;

    /**
     * Receives the confirm and cancel messages, and is also given to actionHandler.
     */
    private Handler eventHandler;

    private ActionHandler actionHandler = null;

    /**
     * Static, so it outlives the window; dismissCurrent clears it only when the popup is showing,
     * and otherwise clearInstance has to.
     */
    public static AgreementPopUp current; //现在显示的窗体

    /**
     * The window is configured first, and the three setup calls run last, once rootView has been
     * inflated and set as the content view.
     */
    public AgreementPopUp(Context context, Handler handler)
    {
          super(context);

        super.initWindow();

        this.context = context;

        eventHandler = handler;

        inflater = LayoutInflater.from( this.context);

        actionHandler = new ActionHandler(this.context,eventHandler);

        rootView = inflater.inflate(R.layout.popup_agreement, null,false);

        setContentView(rootView);

        // Assigned at construction, so a newer popup replaces the reference to an older one, and
        // dismissCurrent can no longer reach the older one.
        current = this;

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(0));

        // Input method, focus and touch settings together let the popup take key and touch events
        // and let the soft keyboard resize it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setClippingEnabled(false);

        setOutsideTouchable(true);

        setTouchable(true);

        setFocusable(true);

        setupViews();

        setupData();

        setupListeners();

    }

    /**
     * Exceptions from dismiss are printed and swallowed, and current is reset only after dismiss
     * returns.
     */
    public static void dismissCurrent()
    {
        try
        {
            if(current!=null&&current.isShowing())
            {
                current.dismiss();
                current = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initViews()
    {
         titleView = rootView.findViewById(R.id.popup_title);
         introView = rootView.findViewById(R.id.popup_intro);
         cancelButton = rootView.findViewById(R.id.popup_cancel);
         confirmButton = rootView.findViewById(R.id.popup_confirm);
    }

    @Override
    public void clearInstance() {
         current = null;
    }

    @Override
    public void initData() {
        // Sets the highlight color drawn while a link is pressed.
        introView.setHighlightColor(context.getResources().getColor(R.color.touming_background));
        titleView.setText(context.getResources().getString(R.string.app_name)+context.getResources().getString(R.string.text_privateclause));

        // prefix must stay an exact prefix of text, because the link offsets below are counted from
        // prefix's length.
        String text = "感谢您使用"+context.getResources().getString(R.string.app_name)+"客户端，您的信任对我们至关重要，我们深知您对个人信息和隐私保护的视，您可以通过阅读《用户协议》和《隐私政策》了解个人信息类型和用途，我们将按照法律法规要求，竭诚保护您的个人信息安全可控，为您提供更好的服务。";

        String prefix = "感谢您使用"+context.getResources().getString(R.string.app_name)+"客户端，您的信任对我们至关重要，我们深知您对个人信息和隐私保护的视，您可以通过阅读";

        // Both strings are converted the same way. The offsets still hold only if prefix stays a
        // prefix of text with the same length.
        if(application.zhConverter!=null)
        {
            text = application.zhConverter.convert(text);

            prefix = application.zhConverter.convert(prefix);
        }

        // Each link covers six characters, the book-title brackets included, with one character
        // between them. If prefix is 60 characters, the links cover 60–66 and 67–73.
        int start, end;
        start = prefix.length();      //开始字符串
        end = start + 6;       //第一链接结束字符串，
        int privacyStart = end + 1;    //第二个链接开始字符串
        int privacyEnd = privacyStart + 6; //第二个链接结束字符串

        // The span offsets are plain positions in text; SPAN_INCLUSIVE_EXCLUSIVE covers start up
        // to, but not including, end.
        SpannableString spannableString = new SpannableString(text);
        // Both URLs come from the application and are matched again by value in applyLinkSpans.
        MyURLSpan agreementSpan = new MyURLSpan(application.getUserAgreementUrl(context));  //文字颜色
        MyURLSpan privacySpan = new MyURLSpan(application.getPrivacyPolicyUrl(context));
        spannableString.setSpan(agreementSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //第一个链接文字颜色
        spannableString.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //第二个链接文字颜色

        //使用TextView显示
        introView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to clickable spans.
        introView.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the URL spans with click spans that open through actionHandler.openUrl.
        applyLinkSpans(introView);

    }


    @Override
    public void initListener() {
        // Confirm and cancel only post a message; the popup stays shown until the handler's owner
        // dismisses it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Message msg = new Message();
                msg.what = 10000022;
                eventHandler.sendMessage(msg);

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Message msg = new Message();
                msg.what = 10000023;
                eventHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Returns the static current, which can be a newer instance than this one.
     */
    @Override
    public BasePopUp getInstance() {
        return current;
    }

    @Override
    public void dismissPopUp() {

       dismissCurrent();
    }


    /**
     * Lets URLSpan apply its usual link styling, then overrides only the text color.
     */
    class MyURLSpan extends URLSpan {

        public MyURLSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.color_151515));
        }
    }


    /**
     * Collects the URL spans on the text, builds new text through buildLinkText, and puts a
     * LinkClickSpan over the range of each span whose URL matches the agreement or privacy URL,
     * ignoring case. The offsets are copied from the old text, so they hold only while
     * buildLinkText returns text of the same length.
     */
    private void applyLinkSpans(TextView textView) {

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //跳过没有文本，或者文本是不可编辑的情况
        if (!(textView.getText() instanceof Spannable)) {
            return;
        }
        int end = textView.getText().length();
        Spannable spannable = (Spannable) textView.getText();
        URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
        if (urlSpans.length == 0) {
            return;
        }
        //开始使用spannableStringBuilder修改链接
        SpannableStringBuilder spannableStringBuilder = AgreementPopUp.this.buildLinkText(context, textView.getText().toString());
        for (URLSpan urlSpan : urlSpans) {

            String url = urlSpan.getURL();
            if(url.equalsIgnoreCase(application.getUserAgreementUrl(context)))
            {
                LinkClickSpan linkClickSpan = new LinkClickSpan(context, url);
                spannableStringBuilder.setSpan(linkClickSpan, spannable.getSpanStart(urlSpan),
                        spannable.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else if(url.equalsIgnoreCase(application.getPrivacyPolicyUrl(context)))
            {
                LinkClickSpan linkClickSpan = new LinkClickSpan(context, url);
                spannableStringBuilder.setSpan(linkClickSpan, spannable.getSpanStart(urlSpan),
                        spannable.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }


        }
        //设置新的文本
        textView.setText(spannableStringBuilder);


    }

    /**
     * Opens its URL through the popup's actionHandler when tapped.
     */
    public class LinkClickSpan extends ClickableSpan {
        private String url;
        private Context context;

        public LinkClickSpan(Context con, String url) {
            this.context = con;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {

             actionHandler.openUrl(url);


        }
    }

    /**
     * Parses text as HTML and swaps each URLSpan for a ClickableSpan that opens the same URL
     * through actionHandler. Empty text, or a parse result that is not a SpannableStringBuilder,
     * returns the plain text with no spans.
     */
    public SpannableStringBuilder buildLinkText(Context con, String text) {
        Spanned span;
        SpannableStringBuilder spannableStringBuilder;
        if (!TextUtils.isEmpty(text)) {
            span = Html.fromHtml(text);
        } else {
            return new SpannableStringBuilder(text);
        }
        if (span instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder) span;
        } else {
            return new SpannableStringBuilder(text);
        }
        int end = spannableStringBuilder.length();
        Object spans[] = spannableStringBuilder.getSpans(0, end, URLSpan.class);
        // getSpans gives an empty array when there are no links, and the parsed text is then
        // returned as it is.
        if (spans == null || spans.length == 0) {
            return spannableStringBuilder;
        }

        int len = spans.length;
        for (int i = 0; i < len; i++) {
            Object span1 = spans[i];
            int start = spannableStringBuilder.getSpanStart(span1);
            int e = spannableStringBuilder.getSpanEnd(span1);
            if (span1 instanceof URLSpan) {
                //获取到链接地址
                final String url = ((URLSpan) span1).getURL();
                // The URLSpan is removed before the ClickableSpan is set on the same range, so a
                // tap runs only the new handler.
                spannableStringBuilder.removeSpan(span1);
                //用自己创建的ClickableSpan来替代它
                span1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        actionHandler.openUrl(url);
                    }
                };
                spannableStringBuilder.setSpan(span1, start, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }
        return spannableStringBuilder;
    }



}
