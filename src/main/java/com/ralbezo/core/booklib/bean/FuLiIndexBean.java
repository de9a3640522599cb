/*
 * Collects everything the welfare page shows in one object, with four nested types for its
 * sections. Every number is a string, so any arithmetic needs parsing: Integer.parseInt("120")
 * gives 120, but an empty or non-numeric value throws NumberFormatException. Each action reuses
 * BookShelfTopRecom, so one handler can serve banners, picture links, the luck entry, invite and
 * tasks. Lists and nested objects are null until set, so each section must check for null before
 * showing.
 */
package com.ralbezo.core.booklib.bean;

import com.ralbezo.core.booklib.bean.fuli.TaskListBean;

import java.util.List;

/**
 * Welfare page: gold, withdraw rate, sign-in, reading gifts, invite, banners, tasks. Numbers come as strings.
 */
public class FuLiIndexBean {
    /**
     * Shown as text; parse it before comparing it with other amounts.
     */
    private String jinbi;
    /**
     * A string like the others; parse it before any arithmetic, and guard against a zero divisor
     * if it is used to divide.
     */
    private String tixianrate;
    /**
     * The sign-in section; null when the answer has none.
     */
    private SignInfo signinfo;
    private String videomoney;
    private String lucktext;
    /**
     * A string; parse it before comparing it with a ReadGift readtime.
     */
    private String todayread;
    /**
     * One entry per reading gift, each with its own status.
     */
    private List<ReadGift> readgift;
    private InviteUser inviteuser;
    /**
     * Each element pairs an image with its action, in the same way as the banner bean used
     * elsewhere.
     */
    private List<BannerDataBean> bannerdata;
    /**
     * The action behind lucktext; lucktext is only the label.
     */
    private BookShelfTopRecom luckrecom;
    private List<PicNav> picnav;
    /**
     * The task list; each task carries its own button action.
     */
    private List<TaskListBean> tasklist;

    public String getJinbi() {
        return jinbi;
    }

    public void setJinbi(String jinbi) {
        this.jinbi = jinbi;
    }

    public String getTixianrate() {
        return tixianrate;
    }

    public void setTixianrate(String tixianrate) {
        this.tixianrate = tixianrate;
    }

    public SignInfo getSigninfo() {
        return signinfo;
    }

    public void setSigninfo(SignInfo signinfo) {
        this.signinfo = signinfo;
    }

    public String getVideomoney() {
        return videomoney;
    }

    public void setVideomoney(String videomoney) {
        this.videomoney = videomoney;
    }

    public String getLucktext() {
        return lucktext;
    }

    public void setLucktext(String lucktext) {
        this.lucktext = lucktext;
    }

    public String getTodayread() {
        return todayread;
    }

    public void setTodayread(String todayread) {
        this.todayread = todayread;
    }

    public List<ReadGift> getReadgift() {
        return readgift;
    }

    public void setReadgift(List<ReadGift> readgift) {
        this.readgift = readgift;
    }

    public InviteUser getInviteuser() {
        return inviteuser;
    }

    public void setInviteuser(InviteUser inviteuser) {
        this.inviteuser = inviteuser;
    }

    public List<BannerDataBean> getBannerdata() {
        return bannerdata;
    }

    public void setBannerdata(List<BannerDataBean> bannerdata) {
        this.bannerdata = bannerdata;
    }

    public BookShelfTopRecom getLuckrecom() {
        return luckrecom;
    }

    public void setLuckrecom(BookShelfTopRecom luckrecom) {
        this.luckrecom = luckrecom;
    }

    public List<PicNav> getPicnav() {
        return picnav;
    }

    public void setPicnav(List<PicNav> picnav) {
        this.picnav = picnav;
    }

    public List<TaskListBean> getTasklist() {
        return tasklist;
    }

    public void setTasklist(List<TaskListBean> tasklist) {
        this.tasklist = tasklist;
    }

    /**
     * The sign-in state; all four values are strings, and signdays and todaysign have to be parsed
     * or compared as text before they can decide anything.
     */
    public static class SignInfo {
        private String signjackpot;
        private String signdays;
        private String signmode;
        private String todaysign;

        public String getSignjackpot() {
            return signjackpot;
        }

        public void setSignjackpot(String signjackpot) {
            this.signjackpot = signjackpot;
        }

        public String getSigndays() {
            return signdays;
        }

        public void setSigndays(String signdays) {
            this.signdays = signdays;
        }

        public String getSignmode() {
            return signmode;
        }

        public void setSignmode(String signmode) {
            this.signmode = signmode;
        }

        public String getTodaysign() {
            return todaysign;
        }

        public void setTodaysign(String todaysign) {
            this.todaysign = todaysign;
        }
    }

    /**
     * One reading gift: readtime is the threshold, readgift the reward and status its state, all
     * as strings.
     */
    public static class ReadGift {
        private String readtime;
        private String readgift;
        private String status;

        public String getReadtime() {
            return readtime;
        }

        public void setReadtime(String readtime) {
            this.readtime = readtime;
        }

        public String getReadgift() {
            return readgift;
        }

        public void setReadgift(String readgift) {
            this.readgift = readgift;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * The invite section: maxmoney and usercode are shown as text, news is a list of lines, and
     * bannerrecom is the action for its banner.
     */
    public static class InviteUser {
        private String maxmoney;
        private String usercode;
        /**
         * Null until set; a marquee or list should treat null as having no lines.
         */
        private List<String> news;
        private BookShelfTopRecom bannerrecom;

        public String getMaxmoney() {
            return maxmoney;
        }

        public void setMaxmoney(String maxmoney) {
            this.maxmoney = maxmoney;
        }

        public String getUsercode() {
            return usercode;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public List<String> getNews() {
            return news;
        }

        public void setNews(List<String> news) {
            this.news = news;
        }

        public BookShelfTopRecom getBannerrecom() {
            return bannerrecom;
        }

        public void setBannerrecom(BookShelfTopRecom bannerrecom) {
            this.bannerrecom = bannerrecom;
        }
    }

    /**
     * One picture link: a title, an image string and the action run on tap.
     */
    public static class PicNav {
        private String title;
        private String image;
        private BookShelfTopRecom recom;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public BookShelfTopRecom getRecom() {
            return recom;
        }

        public void setRecom(BookShelfTopRecom recom) {
            this.recom = recom;
        }
    }
}
