package permission

import app.permission2.MediaPermissionHelper

/** The screen's media-permission helper, as IPermissionDeal.getLayoutCache returns it. */
typealias LayoutCache = MediaPermissionHelper
