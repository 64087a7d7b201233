/*
 * Abstract BaseAction subclass whose constructor passes zero for all three arguments.
 */
package app.transition.base2;

import com.prisario.mediasdk.module.opengl.theme.action.BaseAction;

public abstract class TransitionBaseC extends BaseAction {
   protected TransitionBaseC() {
      super(0, 0, 0);
   }
}
