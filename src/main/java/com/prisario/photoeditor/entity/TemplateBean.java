package com.prisario.photoeditor.entity;

import com.prisario.photoeditor.model.download.DownloadPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * The poster template catalogue (read with Gson like the frame catalogue): the template types in
 * tab order (a "Hot" type gathers the templates flagged hot) and every template with its type,
 * preview picture and the picture it is drawn from (paths starting with '/' lie on the content
 * server).
 */
public class TemplateBean {

    private List<Type> types = new ArrayList<>();
    private List<Template> templates = new ArrayList<>();

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public static class Type {

        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Template {

        private String name;
        private String type;
        private boolean hot;
        private String preview;
        private String path;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public boolean isHot() {
            return hot;
        }

        public String getPreview() {
            return DownloadPaths.resolve(preview);
        }

        public String getPath() {
            return DownloadPaths.resolve(path);
        }
    }
}
