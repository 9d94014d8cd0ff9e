/*
 * Runs a countdown shown on a Button and puts the button's label back when the countdown ends or
 * is reset. The constructor turns a duration in minutes into milliseconds and starts at once. A
 * Runnable on a Handler then keeps posting itself, and on each pass it works out the time left
 * from a fixed uptime deadline plus the timeSwap offset. It writes that time as m:ss, turns the
 * text red and beeps once under 30 seconds, and at zero restores white text and the label chosen
 * by view id.
 */
package com.calrarix.loltimer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Button;

public class CronoMeter {
	
	
	private long startTime = 0L;
	private Handler myHandler = new Handler();
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;

	long countdownTime = 1L;
	
	
	Context context;
	MediaPlayer mp;
	
	public Button textTimer;
	
	private Runnable updateTimerMethod = new Runnable() {

		public void run() {
			// The time left before the offset, measured against the deadline set in starttimer;
			// for a 5-minute timer, one second after the start this is about 299000.
			timeInMillies = startTime - SystemClock.uptimeMillis();
			finalTime = timeSwap + timeInMillies;

			// Integer division truncates, so for a finalTime of 125400 the seconds are 125, which
			// gives minutes 2 and seconds 5 and the text "2:05".
			int seconds = (int) (finalTime / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			int milliseconds = (int) (finalTime % 1000);
			textTimer.setText("" + minutes + ":"
					+ String.format("%02d", seconds));

			if (finalTime < 30000 ){
				textTimer.setTextColor(Color.RED);	
			}
			// sonido is cleared here and is set to true only where it is declared, so the beep
			// plays at most once in the life of each instance.
			if (finalTime < 30000&&sonido){
				sonido=false;
				
				MediaPlayer.create(context, R.raw.beep).start();
			}

			if (finalTime>0){
				// A delay of 0 posts the Runnable again straight away, so it keeps running until
				// the time left is zero or less.
				myHandler.postDelayed(this, 0);
			} else {
				
				// The view id picks the label. Ids with no case here, such as the inhibidor
				// buttons, keep the last time text.
				int id = textTimer.getId();
		    	//Devolvemos el color del texto inicial
		    	textTimer.setTextColor(Color.WHITE);
		    	textTimer.setEnabled(true);
		    	//Escribimos el nombre del objetion en el boton al finalizar el tiempo
		    	switch (id) {
		    	case R.id.timerButton1:
					textTimer.setText(R.string.golem_antiguo);
					break;		
		    	case R.id.timerButton2:
					textTimer.setText(R.string.golem_antiguo);
					break;		
		    	case R.id.timerButton3:
					textTimer.setText(R.string.lagarto_anciano);
					break;
		    	case R.id.timerButton4:
					textTimer.setText(R.string.lagarto_anciano);
					break;
		    	case R.id.timerButton5:
					textTimer.setText(R.string.criatura);
					break;				
		    	case R.id.timerButton6: 
					textTimer.setText(R.string.criatura);
					break;
		    	case R.id.timerButton7:
					textTimer.setText(R.string.lobos);
					break;				
		    	case R.id.timerButton8: 
					textTimer.setText(R.string.lobos);
					break;
		    	case R.id.timerButton9:
					textTimer.setText(R.string.espectros);
					break;				
		    	case R.id.timerButton10: 
					textTimer.setText(R.string.espectros);
					break;
		    	case R.id.timerButton11:
					textTimer.setText(R.string.Golem);
					break;				
		    	case R.id.timerButton12: 
					textTimer.setText(R.string.Golem);
					break;		
		    	case R.id.timerButton15: 
					textTimer.setText(R.string.Dragon);
					break;		
		    	case R.id.timerButton16: 
					textTimer.setText(R.string.Baron);
					break;	
		    	}
			}
		}
		
	};
	boolean sonido = true;
	
	
	
	/**
	 * The duration is in minutes and may be fractional: 1.5 gives 90000 ms.
	 */
	public CronoMeter(Button textTimer,float duration, Context mycontext){
		this.textTimer = textTimer;
		context = mycontext;
		
		countdownTime = (long) (duration*60*1000);
		starttimer();
	}
	
	/**
	 * Points later ticks at a new Button. Before the first tick timeInMillies is still 0, so the
	 * button is enabled.
	 */
	public void updateView(Button textTimer){
	
		this.textTimer = textTimer;
		if(timeInMillies>0){
			textTimer.setEnabled(false);
		}else{
			textTimer.setEnabled(true);	
		}
	}
	
	/**
	 * Lowers the offset, which takes one second off the time left.
	 */
	public void incrementa(){
		
		timeSwap-=1000;
	}
	/**
	 * Raises the offset, which adds one second to the time left.
	 */
	public void decrementa(){
		
		timeSwap+=1000;
	}
	
	public void starttimer(){
		textTimer.setEnabled(false);
		startTime = SystemClock.uptimeMillis();
		startTime+=countdownTime;
		// The first tick runs after one second, so the button keeps its old text until then.
		myHandler.postDelayed(updateTimerMethod, 1000);
		
	}
	
	public void reset(){
		
		// Removes the pending Runnable so no further tick can overwrite the label set below.
		myHandler.removeCallbacks(updateTimerMethod);
		textTimer.setEnabled(true);
		
		// Zeroing this makes a later updateView enable the button.
		timeInMillies = 0L;
	
		int id = textTimer.getId();
    	//Devolvemos el color del texto inicial
    	textTimer.setTextColor(Color.WHITE);
    	textTimer.setEnabled(true);
    	//Escribimos el nombre del objetion en el boton al reiniciar
    	switch (id) {
    	case R.id.timerButton1:
			textTimer.setText(R.string.golem_antiguo);
			break;		
    	case R.id.timerButton2:
			textTimer.setText(R.string.golem_antiguo);
			break;		
    	case R.id.timerButton3:
			textTimer.setText(R.string.lagarto_anciano);
			break;
    	case R.id.timerButton4:
			textTimer.setText(R.string.lagarto_anciano);
			break;
    	case R.id.timerButton5:
			textTimer.setText(R.string.criatura);
			break;				
    	case R.id.timerButton6: 
			textTimer.setText(R.string.criatura);
			break;
    	case R.id.timerButton7:
			textTimer.setText(R.string.lobos);
			break;				
    	case R.id.timerButton8: 
			textTimer.setText(R.string.lobos);
			break;
    	case R.id.timerButton9:
			textTimer.setText(R.string.espectros);
			break;				
    	case R.id.timerButton10: 
			textTimer.setText(R.string.espectros);
			break;
    	case R.id.timerButton11:
			textTimer.setText(R.string.Golem);
			break;				
    	case R.id.timerButton12: 
			textTimer.setText(R.string.Golem);
			break;
    	case R.id.inhibidor1: 
			textTimer.setText(R.string.Inhibidor);
			break;	
    	case R.id.inhibidor2: 
			textTimer.setText(R.string.Inhibidor);
			break;
    	case R.id.inhibidor3: 
			textTimer.setText(R.string.Inhibidor);
			break;	
    	case R.id.inhibidor4: 
			textTimer.setText(R.string.Inhibidor);
			break;	
    	case R.id.inhibidor5: 
			textTimer.setText(R.string.Inhibidor);
			break;	
    	case R.id.inhibidor6: 
			textTimer.setText(R.string.Inhibidor);
			break;			
    	case R.id.timerButton15: 
			textTimer.setText(R.string.Dragon);
			break;	
    	case R.id.timerButton16: 
			textTimer.setText(R.string.Baron);
			break;	
		default:
			break;
    	}
	}
}
