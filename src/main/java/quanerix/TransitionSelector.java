/*
 * Picks the theme for each media item by cycling through seven theme classes by item index, so
 * consecutive items get different themes and the pattern repeats every seven items. Each theme
 * gets the item duration as an int, true for isNoZaxis, and the two size values.
 */
package quanerix;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class TransitionSelector extends ActionFactory {

    @Override
    public ThemeAction createAction(MediaItem item,int kndex, int wT, int wB) {

         // For example, kndex 9 gives 9 % 7 = 2, so OutAnimZoomTheme. A negative kndex gives a
         // negative remainder, no case matches, and currentAction keeps the value it held before.
         switch (kndex%7){
             case 0:
                 currentAction = new TriLayerTheme((int) (item.getDuration()), true, wT, wB);
                 break;

             case 1:
                 currentAction = new StaticZoomTheme((int) (item.getDuration()), true, wT, wB);
                 break;

             case 2:
                 currentAction = new OutAnimZoomTheme((int) (item.getDuration()), true, wT, wB);
                 break;

             case 3:
                 currentAction = new MoveInZoomTheme((int) (item.getDuration()), true, wT, wB);
                 break;

             case 4:
                 currentAction = new ZoomStayTheme((int) (item.getDuration()), true, wT, wB);
                 break;

             case 5:
                 currentAction = new PlainStayZoomTheme((int) (item.getDuration()), true, wT, wB);
                 break;

             case 6:
                 currentAction = new PlainStayTheme((int) (item.getDuration()), true, wT, wB);
                 break;
         }

         // Returns the inherited currentAction field, which also keeps a reference to the last
         // theme that was built.
         return currentAction;
     }
}
