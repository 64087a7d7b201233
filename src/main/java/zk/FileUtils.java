package zk;

import com.prisario.photoeditor.entity.ResourceBean;

import java.util.ArrayList;
import java.util.List;

import vj.DraftEditorState;

/** Where the files of a shop group lie once downloaded. */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The local path of each file of a group, in data-list order: the folder the shop page downloads
     * into (root + "/Sticker/" for type 1, "/Background/" otherwise, + group name), each file under
     * its URL's file name.
     */
    public static List<String> listFilePathsForUrl(List<ResourceBean.GroupBean.DataListBean> dataList,
                                                   String groupName, int type) {
        DraftEditorState folder = new DraftEditorState(download.DownloadManager.rootDir
                + (type == 1 ? "/Sticker/" : "/Background/") + groupName);
        List<String> paths = new ArrayList<>(dataList.size());
        for (ResourceBean.GroupBean.DataListBean bean : dataList) {
            paths.add(folder.pathFor(bean.getUrl()));
        }
        return paths;
    }
}
