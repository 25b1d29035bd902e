package com.norribex.im.model;

import java.util.List;

public class CurriculumDetailEntity {

    /**
     * 课程编号
     */
    public String courseId;
    /**
     * 课程封面
     */
    public String courseCover;
    /**
     * 课程介绍
     */
    public Introduction introduction;
    /**
     * 课程目录
     */
    public List<Directory> directory;
    /**
     * 是否免费 0否 1是
     */
    public int isFree;
    /**
     * 课程文件版权
     */
    public String copyRights;
    /**
     * 是否收藏 0否 1是
     */
    public int isFaved;
    /**
     * 是否购买 0否 1是
     */
    public int isBuyed;

    public class Introduction {
        /**
         * 课程标题
         */
        public String title;
        /**
         * 课程介绍
         */
        public String courseIntroduction;
        /**
         * 老师头像
         */
        public String teacherAvatar;
        /**
         * 老师姓名
         */
        public String teacherName;
        /**
         * 老师介绍
         */
        public String teacherIntroduction;
        /**
         * 学习人数
         */
        public int learnNum;

        /**
         * 价格
         */
        public String price;
    }

    /**
     * One directory entry, describing a single video with its cover, viewing type, size hints kept
     * as strings, progress and duration.
     */
    public class Directory {
        /**
         * 课程视频id
         */
        public String courseVideoId;
        /**
         * 子目录名称
         */
        public String title;
        /**
         * 封面
         */
        public String cover;
        /**
         * 可查看类型 learnProgress 学习内容，preview 课程详情
         */
        public String seeType;
        /**
         * 高-优先按原图尺寸播放，低-优先按低于原图尺寸播放
         */
        public String height;
        /**
         * 高-优先按原图尺寸播放，低-优先按低于原图尺寸播放
         */
        public String width;
        /**
         * 视频播放进度s
         */
        public long learnProgress;
        /**
         * 视频时长
         */
        public long duration;
        public String videoId;
        /**
         * A long position kept beside learnProgress; nothing in this class links or syncs the two.
         */
        public long playProgress;
        /**
         * 是否播放视频
         */
        public boolean isPlayer = false;
    }
}
