/*
 * Holds one day's energy total and the per-task messages that go with it; both are set once
 * through the constructor and then only read.
 */
package zendefen.bike.bananacardvest.model.model.cardnetwork.jsonbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Energy gained by the cards of a day, with one message per task (status 1 = done).
 */
public class EnergyBean {

    private int mEnergy;
    /**
     * The empty list here is always replaced by the constructor's argument, so passing null leaves
     * this field null.
     */
    private List<MessageBean> messageBeans = new ArrayList<MessageBean>();

    public EnergyBean(int energy, List<MessageBean> messageBeans) {
        this.mEnergy = energy;
        this.messageBeans = messageBeans;
    }

    public int getmEnergy() {
        return mEnergy;
    }

    public List<MessageBean> getMessageBeans() {
        return messageBeans;
    }

    /**
     * One task line: its status code and the text to show for it.
     */
    public static class MessageBean {
        public int status;
        public String message;

        public MessageBean(int status, String message) {
            this.status = status;
            this.message = message;
        }
    }
}
