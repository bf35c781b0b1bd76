package com.jingdong.common.XView;

/** Stand-in for the host's web popup request type, which can't be had here: this stand-in never makes one. */
public class XViewRequest {
}
