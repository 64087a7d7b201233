/*
 * Builds one template list page per template type, each holding the templates of that type.
 * Nothing shows until setTemplateBean supplies data, because getCount returns 0 while the bean is
 * null.
 */
package com.prisario.photoeditor.adapter;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplateBean.Template;

import java.util.ArrayList;
import java.util.List;

public class TemplatePagerAdapter extends BasePagerItemAdapter {
  private BaseActivity activity;
  private TemplateBean templateBean;

  public TemplatePagerAdapter(BaseActivity activity) {
    this.activity = activity;
  }

  private List<Template> filterTemplates(String type) {
    List<Template> templates = new ArrayList<>();
    for (Template template : templateBean.getTemplates()) {
      // The "Hot" type matches on each template's hot flag instead of its type string. A hot
      // template therefore also appears on the page for its own type.
      if (type.equals("Hot") ? template.isHot() : template.getType().equals(type)) {
        templates.add(template);
      }
    }
    return templates;
  }

  @Override public BasePage createPage(int position) {
    // Each page gets a freshly filtered list for the type at this position in the bean's type
    // list.
    return new com.prisario.photoeditor.ui.template.page.TemplateListPage(activity, filterTemplates(templateBean.getTypes().get(position).getType()));
  }

  public void setTemplateBean(TemplateBean templateBean) {
    this.templateBean = templateBean;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return templateBean == null ? 0 : templateBean.getTypes().size();
  }
}
