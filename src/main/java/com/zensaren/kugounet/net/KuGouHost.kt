package com.zensaren.kugounet.net

/**
 * The KuGou content host; the system property "kugou.host" points it at another server.
 */
fun kuGouHost(defaultHost: String): String = System.getProperty("kugou.host") ?: defaultHost
