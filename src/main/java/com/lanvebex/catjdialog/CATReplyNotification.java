/*
 * A notification for a named event that carries an integer reply, which reads as NO (0) until
 * setReply stores another value.
 */
package com.lanvebex.catjdialog;

public class CATReplyNotification extends CATNotification {

        public static final int NO = 0;
        public static final int YES = 1;

        private int _reply;

        public CATReplyNotification(String event) {
                super(event);
        }

        public int getReply() {
                return _reply;
        }

        /**
         * Any int is stored; nothing limits it to NO or YES.
         */
        public void setReply(int reply) {
                _reply = reply;
        }
} // CATReplyNotification
