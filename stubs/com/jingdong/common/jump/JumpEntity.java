package com.jingdong.common.jump;

/** Stand-in for the host's jump description, which can't be had here: the address a jump opens. */
public class JumpEntity {
    public String url;
}
