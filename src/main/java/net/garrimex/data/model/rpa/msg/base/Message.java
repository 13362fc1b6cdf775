/*
 * Base message model holding content text, an agent flag and a source number. The quoted form
 * defaults to the content and the link form to "".
 */
package net.garrimex.data.model.rpa.msg.base;

public class Message {

    /**
     * Protected so that subclasses can fill it in themselves.
     */
    protected String content;
    private boolean agentMessage;
    private int source;

    public String getContent() {
        return content;
    }

    public String getQuotedContent() {
        return content;
    }

    public String getLinkContent() {
        return "";
    }

    public boolean isAgentMessage() {
        return agentMessage;
    }

    public void setAgentMessage(boolean agentMessage) {
        this.agentMessage = agentMessage;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
