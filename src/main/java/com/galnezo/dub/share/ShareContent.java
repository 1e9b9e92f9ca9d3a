package com.galnezo.dub.share;

public class ShareContent {

    private int level;
    private int code;
    private String note;
    private String link;
    private String subject;
    private String body;

    /**
     * Get the subject of the share message.
     *
     * @return The subject of the share message.
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Get the code of the share message.
     *
     * @return The code of the share message.
     */
    public int getCode() {
        return code;
    }

    /**
     * Get the note of the share message.
     *
     * @return The note of the share message.
     */
    public String getNote() {
        return note;
    }

    /**
     * Get the link of the share message.
     *
     * @return The link of the share message.
     */
    public String getLink() {
        return link;
    }

    /**
     * Get the level of the share message.
     *
     * @return The level of the share message.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Get the body of the share message.
     *
     * @return The body of the share message.
     */
    public String getBody() {
        return body;
    }

    /**
     * Set the subject of the share message.
     *
     * @param subject The subject of the share message.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Set the code of the share message.
     *
     * @param code The code of the share message.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Set the note number of the share message.
     *
     * @param noteNumber The note number of the share message.
     */
    public void setNoteNumber(int noteNumber) {
        this.note = String.valueOf(noteNumber);
    }

    /**
     * Set the note of the share message.
     *
     * @param note The note of the share message.
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Set the link of the share message.
     *
     * @param link The link of the share message.
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Set the level of the share message.
     *
     * @param level The level of the share message.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Set the body of the share message.
     *
     * @param body The body of the share message.
     */
    public void setBody(String body) {
        this.body = body;
    }
}
