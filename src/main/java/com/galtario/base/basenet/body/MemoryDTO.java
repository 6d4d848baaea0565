package com.galtario.base.basenet.body;

import java.util.List;

/**
 * The user's contact names, uploaded so that the speech service knows them.
 */
public class MemoryDTO {
    private List<String> usernames;

    public MemoryDTO(List<String> usernames) {
        this.usernames = usernames;
    }
}
