package themebase;

import java.util.List;

/** A theme that shows the slideshow-wide widgets (decor pictures) it is handed. */
public interface IGlobalWidget {

    void setGlobalWidgets(List<?> widgets);
}
