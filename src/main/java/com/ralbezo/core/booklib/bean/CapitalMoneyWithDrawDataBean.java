/*
 * Holds the server's answer to a withdraw request. withdrawresult names the next step, and only
 * the field for that step is expected to be filled: confirm for a confirmation, withdrawcodeurl
 * for a code page.
 */
package com.ralbezo.core.booklib.bean;

/**
 * Next withdraw step: toconfirm, towithdrawcode or tobindalipayaccount.
 */
public class CapitalMoneyWithDrawDataBean {
    /**
     * Compare this as text against the step names in the class comment; an unknown value or null
     * matches none of them.
     */
    private String withdrawresult;
    /**
     * Null unless the answer carries a confirmation.
     */
    private Confirm confirm;
    private String withdrawcodeurl;

    public String getWithdrawresult() {
        return withdrawresult;
    }

    public void setWithdrawresult(String withdrawresult) {
        this.withdrawresult = withdrawresult;
    }

    public Confirm getConfirm() {
        return confirm;
    }

    public void setConfirm(Confirm confirm) {
        this.confirm = confirm;
    }

    public String getWithdrawcodeurl() {
        return withdrawcodeurl;
    }

    public void setWithdrawcodeurl(String withdrawcodeurl) {
        this.withdrawcodeurl = withdrawcodeurl;
    }

    /**
     * The confirmation content: an amount kept as a string, its text, and the action to run if the
     * user confirms.
     */
    public static class Confirm {
        private String money;
        private String text;
        private BookShelfTopRecom confirmrecom;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public BookShelfTopRecom getConfirmrecom() {
            return confirmrecom;
        }

        public void setConfirmrecom(BookShelfTopRecom confirmrecom) {
            this.confirmrecom = confirmrecom;
        }
    }
}
