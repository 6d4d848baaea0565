package com.zensaren.kugounet.net

import com.galtario.base.basenet.body.KugouBean

/**
 * The AIUI and KuGou login ids of this device, sent along with the KuGou requests.
 */
val kuGouConstant = KugouBean()
