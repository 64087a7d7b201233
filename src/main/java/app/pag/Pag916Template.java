/*
 * Supplies a template whose page list is a single PAG file, 916.pag, loaded from the resource
 * directory on each call.
 */
package app.pag;

import app.imagecache.AppConfig;
import app.template.PagTemplateBase;

import java.util.List;

import org.libpag.PAGFile;

import app.util.ListUtils;

public final class Pag916Template extends PagTemplateBase {
    @Override
    public List<PAGFile> getPages() {
        return ListUtils.listOf(PAGFile.Load(AppConfig.resourceDir + "/916.pag"));
    }
}
