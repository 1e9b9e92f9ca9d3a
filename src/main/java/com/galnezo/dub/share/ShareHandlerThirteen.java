package com.galnezo.dub.share;

/**
 * Shares the subject and body as plain text through the system share sheet.
 */
public class ShareHandlerThirteen extends ShareHandlerOne {

    public ShareHandlerThirteen() {
        super(null);
    }
}
