// Stand-in for the MiGu music SDK's MusicInfo (vendor SDK, no registry serves it); used as a type only.
package com.sitech.migurun.bean;

public class MusicInfo {
}
