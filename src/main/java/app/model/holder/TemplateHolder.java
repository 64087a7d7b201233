/*
 * Wraps a single TemplateBean.Template reference set at construction and handed back unchanged by
 * its only getter.
 */
package app.model.holder;

import com.prisario.photoeditor.entity.TemplateBean;

public class TemplateHolder {
    private TemplateBean.Template template;
    
    public TemplateHolder(TemplateBean.Template template) {
        this.template = template;
    }
    
    public TemplateBean.Template getTemplate() {
        return template;
    }
}
