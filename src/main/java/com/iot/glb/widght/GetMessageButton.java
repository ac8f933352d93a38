/*
 * Button that runs a 60-second countdown: while counting it stays disabled and shows the remaining
 * seconds, then it returns to its original text and becomes enabled again. A worker thread ticks
 * once a second and posts messages to a Handler created on the constructing thread, which updates
 * the button. A Thread can run only once, so the reset message creates a fresh thread for the next
 * startCountdown.
 */
package com.iot.glb.widght;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

public class GetMessageButton extends Button {

    private int secondsLeft;
    private Handler handler;
    private String defaultText;

    /**
     * The two codes only need to differ from each other, since this handler receives nothing else.
     */
    private final int MSG_COUNT_TICK = 1245843;
    private final int MSG_COUNT_RESET = 160579;

    private Runnable countdownTask;
    private Thread countdownThread;

    private boolean running = true;

    public GetMessageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandlerAndTask();
    }

    public GetMessageButton(Context context) {
        super(context);
        initHandlerAndTask();
    }

    public GetMessageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandlerAndTask();
    }

    private void initHandlerAndTask() {
        secondsLeft = 60;
        // Read after the superclass constructor has applied any text from XML, so this is the
        // label restored on reset.
        defaultText = (String) getText();
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == MSG_COUNT_TICK){
                    setEnabled(false);
                    setSelected(true);
                    setText(secondsLeft + "");
                }else if(msg.what == MSG_COUNT_RESET){
                    setEnabled(true);
                    setSelected(false);
                    setText(defaultText);
                    countdownThread = new Thread(countdownTask);
                }
                
            }
        };
        countdownTask = new Runnable() {
            @Override
            public void run() {
                // Starting at 60, the ticks show 60 down to 0. After the tick for 0 and one more
                // sleep, the count reaches -1, the loop breaks and the reset is sent, about 61
                // seconds in all.
                while(running){
                   try {
                       handler.sendEmptyMessage(MSG_COUNT_TICK);
                       Thread.sleep(1000);
                       secondsLeft --;
                       if(secondsLeft < 0){
                           break;
                       }
                   } catch (InterruptedException e) {
                       e.printStackTrace();
                       handler.sendEmptyMessage(MSG_COUNT_RESET);
                   }
                }
                handler.sendEmptyMessage(MSG_COUNT_RESET);
            }
        };
        countdownThread = new Thread(countdownTask);
    }

    /**
     * 开始倒计时
     */
    public void startCountdown(){
        running = true;
        secondsLeft = 60;
        setEnabled(false);
        // If a countdown is already running, only the count is set back to 60 and no second thread
        // starts.
        if(!countdownThread.isAlive()){
            countdownThread.start();
        }
    }

    /**
     * 停止倒计时任务
     */
    public void stopCountdown(){
        // The worker stops at its next loop check, after finishing its current one-second sleep,
        // and then posts the reset that restores the button.
        running = false;
        setEnabled(true);
    }

    /**
     * Alias with a capital D that forwards to startCountdown; stopCountDown below does the same
     * for stopCountdown.
     */
    public void startCountDown(){ startCountdown(); }

    public void stopCountDown(){ stopCountdown(); }
}
