/*
 * Describes a résumé video request. It holds a numeric flag, a video id, duration limits, a main
 * résumé header and a list of intention résumés, all filled from JSON through getters only.
 */
package com.dorvatra.modulesapp.moudle;

import java.util.List;

/**
 * 简历视频信息: 网页 goVideo / playMicroVideo 传入的 json, 时长单位为秒
 */
public class VideoInfoBean {
    /**
     * A primitive int, so an absent flag reads as 0.
     */
    private int flag;
    private String videoId;
    /**
     * Boxed Float, so an absent limit stays null and callers must check before unboxing.
     */
    private Float minDuration;
    private Float maxDuration;
    private MainBean main;
    private List<ListBean> list;

    public int getFlag() {
        return flag;
    }

    public String getVideoId() {
        return videoId;
    }

    public Float getMinDuration() {
        return minDuration;
    }

    public Float getMaxDuration() {
        return maxDuration;
    }

    public MainBean getMain() {
        return main;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Header details shown for the main résumé: name, school, education, intention and experience.
     */
    public static class MainBean {
        private String name;
        private String school;
        private String edu;
        private String intention;
        private String exp;

        public String getName() {
            return name;
        }

        public String getSchool() {
            return school;
        }

        public String getEdu() {
            return edu;
        }

        public String getIntention() {
            return intention;
        }

        public String getExp() {
            return exp;
        }
    }

    //意向简历
    public static class ListBean {
        private String id;
        private String intention;
        private String area;

        public String getId() {
            return id;
        }

        public String getIntention() {
            return intention;
        }

        public String getArea() {
            return area;
        }
    }
}
