package resource.shop.data.model.loader

import android.content.Context
import com.google.gson.Gson
import com.prisario.photoeditor.entity.ResourceBean
import u4.ConfigCenter
import u4.ConfigRequest

/** The material shop's sticker and background groups, from the content server's "resource" catalogue. */
object ResourceLoader {

    private object ResourceDataConfig : ConfigRequest.DataConfig<ResourceBean> {
        override fun parse(json: String): ResourceBean = Gson().fromJson(json, ResourceBean::class.java)
    }

    /**
     * Loads on the calling thread (online, else the cached or bundled copy); without any copy the
     * shop has no groups.
     */
    @JvmStatic
    fun loadResourceBean(context: Context): ResourceBean {
        val result = ConfigCenter.getInstance().loadNow(
            ConfigRequest.Builder().key("resource").dataConfig(ResourceDataConfig).build()
        )
        return result.getData() ?: ResourceBean()
    }
}
