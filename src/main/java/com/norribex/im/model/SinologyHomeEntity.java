/*
 * Holds a list of modules, each with a name and its ModuleInfos entries; Modules is an inner,
 * non-static class.
 */
package com.norribex.im.model;

import java.util.List;

public class SinologyHomeEntity {
    public List<Modules> modules;

    public class Modules {
        /**
         * 功能名称:热点，轮播图，历史，首页模块
         */
        public String moduleName;
        /**
         * 信息
         */
        public List<ModuleInfos> moduleInfos;

    }
}
