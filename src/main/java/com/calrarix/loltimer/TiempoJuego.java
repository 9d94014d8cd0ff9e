/*
 * Shows a game clock in a TextView as minutes:seconds:milliseconds: uptime elapsed since
 * starttimer plus an offset changed in one-second steps. The constructor starts the clock, and a
 * self-reposting Runnable redraws the label until reset removes it.
 */
package com.calrarix.loltimer;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.TextView;

public class TiempoJuego {

    public Context context;
    int i=0;
    public Button boton;
    public TextView textTiempoJuego;

    /**
     * Offset in milliseconds that is added to the measured time; it may go negative.
     */
    long incrementa = 0L;
    long finalTime = 0L;
    long upTime1 = 0L, upTime2 = 0L;

    /**
     * A no-argument Handler binds to the creating thread's Looper, so the object must be built on
     * a thread that has one.
     */
    private Handler myHandler = new Handler();

    public TiempoJuego(TextView textTiempoJuego, Context _context, Button _boton) {
        this.context = _context;
        this.boton = _boton;
        this.textTiempoJuego = textTiempoJuego;
        starttimer();
    }

    public void incrementa(){
        incrementa = incrementa + 1000;
    }

    public void decrementa(){
        incrementa = incrementa - 1000;
    }

    // Refreshes the elapsed time shown and reposts itself right away
    private Runnable updateTimerMethod = new Runnable() {
        public void run() {
            upTime2 = SystemClock.uptimeMillis();
            finalTime = upTime2 - upTime1 + incrementa;
            // Example: a finalTime of 125340 gives 125 seconds, then 2 minutes and 5 seconds, then
            // 340 ms, which is shown as "2:05:340".
            int seconds = (int) (finalTime / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            int milliseconds = (int) (finalTime % 1000);
            textTiempoJuego.setText("" + minutes + ":"
                    + String.format("%02d", seconds) + ":"
                    + String.format("%03d", milliseconds));
            // Posting with no delay reruns the update as soon as the looper is free.
            myHandler.post(this);
        }
    };

        /*
        * Start the timer
        *
         */
    public void starttimer() {
        upTime1 = SystemClock.uptimeMillis();
        myHandler.postDelayed(updateTimerMethod, 1000);
    }

    /**
     * Keeps the incrementa offset, so a later starttimer counts again from zero plus that offset.
     */
    public void reset() {
        myHandler.removeCallbacks(updateTimerMethod);
        finalTime = 0L;
        textTiempoJuego.setText("00:00");
    }

    public void updateView(TextView view) {
        this.textTiempoJuego = view;
    }

    /**
     * Buttons with other ids are left untouched, and only while playing is the button stored in
     * the field.
     */
    public void updateBotones(Button boton, boolean jugando) {
        if(jugando) {
            this.boton = boton;
            switch (boton.getId()) {
                case R.id.startTiempoJuego:
                    boton.setEnabled(false);
                    break;
                case R.id.decrementa:
                    boton.setEnabled(true);
                    break;
            }
        }else {
            switch (boton.getId()) {
                case R.id.startTiempoJuego:
                    boton.setEnabled(true);
                    break;
                case R.id.decrementa:
                    boton.setEnabled(false);
                    break;
            }

        }
    }
}
