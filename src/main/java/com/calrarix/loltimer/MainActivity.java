/*
 * Runs a game timer board on one screen. onCreate binds the layout's buttons, shows a help dialog
 * until a stored flag says to stop, keeps the screen on, raises media volume to maximum and then
 * disables the board. The first press of the start button creates a TiempoJuego for the game clock
 * and fourteen CronoMeter objects, one per numbered timer button, with intervals read from float
 * dimension resources. It also enables the ward, inhibitor, increment and decrement buttons. Each
 * later press on one of those buttons appends another CronoMeter to the shared timers list, which
 * increment, decrement and reset walk before touching the game clock. Exit and reset each pass
 * through a confirmation dialog, and a notification is posted when another package's task comes to
 * the top or a HOME key event arrives.
 */
package com.calrarix.loltimer;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends ActionBarActivity {

    private ActionBar actionBar;
    private long startTime = 0L;
    long timeInMillies = 0L;
    long timeSwap = 0L;
    long finalTime = 0L;
    private Button startButton;
    private Button pauseButton;
    private Button textTimer;
    boolean isloaded = false;
    /**
     * True from a first start press until a confirmed reset; startTiempoJuego reads it to choose
     * between starting a game and asking to reset one.
     */
    boolean jugando = false;
    MenuItem ayuda;
    LinearLayout imageContainer;
    ImageView countdownImage;
    Button btnTimer1;
    Button btnTimer2;
    Button btnTimer3;
    Button btnTimer4;
    Button btnTimer5;
    Button btnTimer6;
    Button btnTimer7;
    Button btnTimer8;
    Button btnTimer9;
    Button btnTimer10;
    Button btnTimer11;
    Button btnTimer12;
    Button btnTimer15;
    Button btnTimer16;
    Button btnInh1;
    Button btnInh2;
    Button btnInh3;
    Button btnInh4;
    Button btnInh5;
    Button btnInh6;
    Button btnWard1;
    Button btnWard2;
    Button btnWard3;
    Button btnWard4;
    Button btnWard5;
    Button btnWard6;
    Button btnIncrementa;
    Button btnDecrementa;
    Button btnExitButton;
    Button btnStartTiempoJuego;
    TextView textTiempoJuego;
    /**
     * Stays null until the first start press. incrementa and decrementa dereference it, and their
     * buttons stay disabled by modoInicial until modoJugando runs, right after this is created.
     */
    TiempoJuego tiempoJuego;

    /**
     * Holds every CronoMeter made by startTiempoJuego and starttimer, in creation order;
     * incrementa, decrementa and resetTimer act on each entry.
     */
    ArrayList<CronoMeter> timers = new ArrayList<>();
    ArrayList<Button> botones = new ArrayList<>();
    HashMap<String,CronoMeter> ti = new HashMap<>();
    /**
     * Set when the options menu is created, so it is null before that callback runs.
     */
    Menu menu;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_main);

        // modoInicial calls setEnabled on these fields without null checks, so each id must exist
        // in activity_main or onCreate fails there.
        btnTimer1 = (Button) findViewById(R.id.timerButton1);
        btnTimer2 = (Button) findViewById(R.id.timerButton2);
        btnTimer3 = (Button) findViewById(R.id.timerButton3);
        btnTimer4 = (Button) findViewById(R.id.timerButton4);
        btnTimer5 = (Button) findViewById(R.id.timerButton5);
        btnTimer6 = (Button) findViewById(R.id.timerButton6);
        btnTimer7 = (Button) findViewById(R.id.timerButton7);
        btnTimer8 = (Button) findViewById(R.id.timerButton8);
        btnTimer9 = (Button) findViewById(R.id.timerButton9);
        btnTimer10 = (Button) findViewById(R.id.timerButton10);
        btnTimer11 = (Button) findViewById(R.id.timerButton11);
        btnTimer12 = (Button) findViewById(R.id.timerButton12);
        btnTimer15 = (Button) findViewById(R.id.timerButton15);
        btnTimer16 = (Button) findViewById(R.id.timerButton16);
        btnInh1 = (Button) findViewById(R.id.inhibidor1);
        btnInh2 = (Button) findViewById(R.id.inhibidor2);
        btnInh3 = (Button) findViewById(R.id.inhibidor3);
        btnInh4 = (Button) findViewById(R.id.inhibidor4);
        btnInh5 = (Button) findViewById(R.id.inhibidor5);
        btnInh6 = (Button) findViewById(R.id.inhibidor6);
        btnWard1 = (Button) findViewById(R.id.ward1);
        btnWard2 = (Button) findViewById(R.id.ward2);
        btnWard3 = (Button) findViewById(R.id.ward3);
        btnWard4 = (Button) findViewById(R.id.ward4);
        btnWard5 = (Button) findViewById(R.id.ward5);
        btnWard6 = (Button) findViewById(R.id.ward6);
        btnIncrementa = (Button) findViewById(R.id.incrementa);
        btnDecrementa = (Button) findViewById(R.id.decrementa);
        btnStartTiempoJuego = (Button) findViewById(R.id.startTiempoJuego);
        btnExitButton = (Button) findViewById(R.id.exitButton);
        textTimer = (Button)findViewById(R.id.timerButton1);
        textTiempoJuego = (TextView)findViewById(R.id.textTiempoJuego);



        botones.add(btnIncrementa);
        botones.add(btnDecrementa);
        botones.add(btnStartTiempoJuego);
        botones.add(btnExitButton);

        // The private preferencias file holds the inicializado flag; a false or absent value means
        // the help dialog is shown on this launch.
        final SharedPreferences misPreferencias = this.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        final boolean inicializado = misPreferencias.getBoolean("inicializado", false);

        // The help dialog appears on every launch until the checkbox is ticked, because only the
        // checkbox listener ever writes the flag.
        if(!inicializado) {

            //Creamos un cuadro de diálogo por defecto
            View checkBoxView = View.inflate(MainActivity.this, R.layout.alert, null);
            final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);

            // Writes the flag on each toggle with a synchronous commit, so ticking and then
            // unticking before pressing Ok leaves it false and the dialog shows again next time.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkBox.isChecked()) {
                        SharedPreferences.Editor editor = misPreferencias.edit();
                        editor.putBoolean("inicializado", true);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor = misPreferencias.edit();
                        editor.putBoolean("inicializado", false);
                        editor.commit();
                    }

                }
            });

            checkBox.setText(R.string.novermensaje);


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ayuda);
            // Not cancelable, so the user has to press Ok; Ok only closes the dialog, because the
            // listener has already saved the checkbox state.
            builder.setView(checkBoxView).setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    }).show();
        }

        // The flag keeps the display on while this activity's window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AudioManager mAudioManager;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to its maximum index; flags 0 means no volume panel or sound
        // accompanies the change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        // Every timer, ward, inhibitor, increment and decrement button starts disabled, and exit
        // is enabled.
        modoInicial();

        if (!isloaded) {

            isloaded = true;
            if(imageContainer!=null) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }



    }

    /**
     * Keeps a reference to the menu and inflates R.layout.menu into it; returning the superclass
     * result lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu=menu;
        getMenuInflater().inflate(R.layout.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }



    /**
     * Start button handler. With jugando false it creates the game clock and fourteen fixed timers
     * and relabels the button RESET. With jugando true it only asks for confirmation, and
     * resetTimer, run from that dialog's Ok, clears jugando so the next press starts a new game.
     */
    public void startTiempoJuego(View v){

        if (!jugando) {
            tiempoJuego = new TiempoJuego(textTiempoJuego, MainActivity.this.getApplicationContext(),btnStartTiempoJuego);

            // Enables the ward, inhibitor, increment and decrement buttons; the fourteen numbered
            // timer buttons are not enabled here.
            modoJugando();

            jugando = true;
            btnStartTiempoJuego.setText("RESET");

            // One TypedValue is reused for every lookup. Each getValue overwrites it, so getFloat
            // must be read before the next getValue call.
            TypedValue typedValue = new TypedValue();

            Resources res = getResources();

            // The dimensions with an i suffix are read here, while starttimer reads the unsuffixed
            // ones such as time1 for the same buttons, so the two sets of values are separate.
            res.getValue(R.dimen.time1i, typedValue, true);
            float interval = typedValue.getFloat();
            // getFloat reads the resource data as a float, so each of these dimensions must be
            // declared as a float item. Every CronoMeter is bound to its button and added to
            // timers so the bulk handlers reach it.
            CronoMeter timer= new CronoMeter(btnTimer1, interval,MainActivity.this.getApplicationContext());
            timers.add(timer);

            res.getValue(R.dimen.time2i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer1= new CronoMeter(btnTimer2, interval,MainActivity.this.getApplicationContext());
            timers.add(timer1);

            res.getValue(R.dimen.time3i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer2= new CronoMeter(btnTimer3, interval,MainActivity.this.getApplicationContext());
            timers.add(timer2);

            res.getValue(R.dimen.time4i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer3= new CronoMeter(btnTimer4, interval,MainActivity.this.getApplicationContext());
            timers.add(timer3);

            res.getValue(R.dimen.time5i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer4= new CronoMeter(btnTimer5, interval,MainActivity.this.getApplicationContext());
            timers.add(timer4);

            res.getValue(R.dimen.time6i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer5= new CronoMeter(btnTimer6, interval,MainActivity.this.getApplicationContext());
            timers.add(timer5);

            res.getValue(R.dimen.time7i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer6= new CronoMeter(btnTimer7, interval,MainActivity.this.getApplicationContext());
            timers.add(timer6);

            res.getValue(R.dimen.time8i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer7= new CronoMeter(btnTimer8, interval,MainActivity.this.getApplicationContext());
            timers.add(timer7);

            res.getValue(R.dimen.time9i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer8= new CronoMeter(btnTimer9, interval,MainActivity.this.getApplicationContext());
            timers.add(timer8);

            res.getValue(R.dimen.time10i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer9= new CronoMeter(btnTimer10, interval,MainActivity.this.getApplicationContext());
            timers.add(timer9);

            res.getValue(R.dimen.time11i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer10= new CronoMeter(btnTimer11, interval,MainActivity.this.getApplicationContext());
            timers.add(timer10);

            res.getValue(R.dimen.time12i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer11= new CronoMeter(btnTimer12, interval,MainActivity.this.getApplicationContext());
            timers.add(timer11);

            res.getValue(R.dimen.time15i, typedValue, true);

            interval= typedValue.getFloat();
            // Here timerButton15 and timerButton16 read time15i and time16i, but in starttimer
            // they read time13 and time14.
            CronoMeter timer12= new CronoMeter(btnTimer15, interval,MainActivity.this.getApplicationContext());
            timers.add(timer12);

            res.getValue(R.dimen.time16i, typedValue, true);

            interval= typedValue.getFloat();
            CronoMeter timer13= new CronoMeter(btnTimer16, interval,MainActivity.this.getApplicationContext());
            timers.add(timer13);



        } else {
            // A press during a game opens a confirmation dialog of type 1, whose Ok calls
            // resetTimer.
            String s = getString(R.string.reset);
            showAlertBox(s,1);

        }
    }

    /**
     * Confirmation of type 0: Ok ends the process through exitApp, and Cancel leaves everything
     * running. onBackPressed also calls this with a null view, which works because the view is
     * never read.
     */
    public void exit(View v) {
        String s = getString(R.string.exit);
        showAlertBox(s,0);

    }

    /**
     * Calls incrementa on each timer in list order and then on the game clock; the step size is
     * decided inside CronoMeter and TiempoJuego.
     */
    public void incrementa(View v){
        for(int i = 0;i<timers.size();i++){
            CronoMeter timer = timers.get(i);
            timer.incrementa();
        }
        tiempoJuego.incrementa();
    }

    /**
     * Works like incrementa, with the same order and the same need for tiempoJuego to exist.
     */
    public void decrementa(View v){
        for(int i = 0;i<timers.size();i++){
            CronoMeter timer = timers.get(i);
            timer.decrementa();
        }
        tiempoJuego.decrementa();
    }

    /**
     * Shared handler for the numbered, ward and inhibitor buttons. The clicked view's id picks a
     * float dimension, and a new CronoMeter on that same button is created with it and appended to
     * timers. For example, a press on ward3 reads R.dimen.ward, the value shared by all six ward
     * buttons, while inhibitor2 reads its own inhibidor2 value.
     */
    public void starttimer(View v) {

        // Stays 0 for an id that no case matches, and a CronoMeter is still created with that 0
        // interval.
        float interval=0;
        int id=v.getId();
        switch (id){
            case R.id.timerButton1:
                // typedValue and res are declared in this first case and only reassigned in the
                // others. Java allows this because a switch body is one scope, and every later
                // case assigns both before reading them, since the initializer here does not run
                // when control jumps straight to another label.
                TypedValue typedValue = new TypedValue();

                Resources res = getResources();
                res.getValue(R.dimen.time1, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.timerButton2:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time2, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.timerButton3:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time3, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.timerButton4:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time4, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.timerButton5:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time5, typedValue, true);

                interval= typedValue.getFloat();
                break;

            case R.id.timerButton6:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time6, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.timerButton7:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time7, typedValue, true);

                interval= typedValue.getFloat();
                break;

            case R.id.timerButton8:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time8, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.timerButton9:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time9, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.timerButton10:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time10, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.timerButton11:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time11, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.timerButton12:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time12, typedValue, true);

                interval= typedValue.getFloat();
                break;
            // All six ward cases read the same ward dimension.
            case R.id.ward1:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.ward, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.ward2:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.ward, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.ward3:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.ward, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.ward4:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.ward, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.ward5:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.ward, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.ward6:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.ward, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.inhibidor1:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.inhibidor1, typedValue, true);
                interval= typedValue.getFloat();
                break;
            case R.id.inhibidor2:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.inhibidor2, typedValue, true);
                interval= typedValue.getFloat();
                break;
            case R.id.inhibidor3:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.inhibidor3, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.inhibidor4:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.inhibidor4, typedValue, true);

                interval= typedValue.getFloat();
                break;
            case R.id.inhibidor5:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.inhibidor5, typedValue, true);
                interval= typedValue.getFloat();
                break;
            case R.id.inhibidor6:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.inhibidor6, typedValue, true);
                interval= typedValue.getFloat();
                break;
            // The names are offset: timerButton15 reads time13 and timerButton16 reads time14.
            case R.id.timerButton15:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time13, typedValue, true);
                interval= typedValue.getFloat();
                break;
            case R.id.timerButton16:
                typedValue = new TypedValue();

                res = getResources();
                res.getValue(R.dimen.time14, typedValue, true);
                interval= typedValue.getFloat();
                break;
            default:
        }

        // The cast means only Button views may use this handler. A second press on the same button
        // adds another CronoMeter for it, and the earlier one stays in the list.
        CronoMeter timer = new CronoMeter((Button) v, interval,MainActivity.this.getApplicationContext());

        if(imageContainer!=null) {

            countdownImage.setBackgroundResource(R.drawable.ic_launcher);

        }
        timers.add(timer);

    }

    /**
     * Ends the whole process with status 0 instead of finishing the activity, so later lifecycle
     * callbacks such as onPause do not run.
     */
    public void exitApp(){
        System.exit(0);
    }

    /**
     * Runs from the reset dialog's Ok. It resets each timer and the game clock, clears jugando,
     * restores the START label and the disabled layout, so the next start press builds a new set
     * of fourteen timers. The reset CronoMeter objects stay in timers, and the new ones are
     * appended after them.
     */
    public void resetTimer() {

        for(int i =0;i<timers.size();i++){
            CronoMeter timer = timers.get(i);
            timer.reset();
        }
        tiempoJuego.reset();
        jugando=false;
        btnStartTiempoJuego.setText("START");
        modoInicial();
    }

    /**
     * The superclass is not called, so back never closes the activity directly and always opens
     * the exit confirmation.
     */
    @Override
    public void onBackPressed(){
        exit(null);

    }

    /**
     * Posts the notification only when the top task belongs to another package, so a dialog or
     * other pause inside this app does not trigger it; super.onPause still runs afterwards.
     */
    @Override
    public void onPause() {

        if (isApplicationSentToBackground(this)){
            // The text is empty, so the notification shows just its title.
            showNotification("");
        }



        super.onPause();
    }


    /**
     * Disables increment, decrement and every numbered, inhibitor and ward button, and enables
     * exit. The start button's state is not changed here.
     */
    public void modoInicial(){

        btnIncrementa.setEnabled(false);
        btnDecrementa.setEnabled(false);
        btnExitButton.setEnabled(true);

        btnTimer1.setEnabled(false);
        btnTimer2.setEnabled(false);
        btnTimer3.setEnabled(false);
        btnTimer4.setEnabled(false);
        btnTimer5.setEnabled(false);
        btnTimer6.setEnabled(false);
        btnTimer7.setEnabled(false);
        btnTimer8.setEnabled(false);
        btnTimer9.setEnabled(false);
        btnTimer10.setEnabled(false);
        btnTimer11.setEnabled(false);
        btnTimer12.setEnabled(false);
        btnTimer15.setEnabled(false);
        btnTimer16.setEnabled(false);
        btnInh1.setEnabled(false);
        btnInh2.setEnabled(false);
        btnInh3.setEnabled(false);
        btnInh4.setEnabled(false);
        btnInh5.setEnabled(false);
        btnInh6.setEnabled(false);
        btnWard1.setEnabled(false);
        btnWard2.setEnabled(false);
        btnWard3.setEnabled(false);
        btnWard4.setEnabled(false);
        btnWard5.setEnabled(false);
        btnWard6.setEnabled(false);

    }

    /**
     * Enables increment, decrement and all inhibitor and ward buttons; the numbered timer buttons
     * keep whatever state they already had.
     */
    public void modoJugando(){
        btnIncrementa.setEnabled(true);
        btnDecrementa.setEnabled(true);

        btnInh1.setEnabled(true);
        btnInh2.setEnabled(true);
        btnInh3.setEnabled(true);
        btnInh4.setEnabled(true);
        btnInh5.setEnabled(true);
        btnInh6.setEnabled(true);
        btnWard1.setEnabled(true);
        btnWard2.setEnabled(true);
        btnWard3.setEnabled(true);
        btnWard4.setEnabled(true);
        btnWard5.setEnabled(true);
        btnWard6.setEnabled(true);

    }

    /**
     * Asks ActivityManager for the single most recent running task and returns true when its top
     * activity belongs to a package other than the given context's. An empty task list gives
     * false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the notification when a KEYCODE_HOME event reaches this activity, then lets the
     * superclass handle the key as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            showNotification("");

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a notification titled LoL Timer with the given text and the default notification
     * sound. Tapping it reopens MainActivity: with CLEAR_TOP and SINGLE_TOP, an existing instance
     * already on top receives the intent rather than a new instance being created.
     */
    public void showNotification(String salida){
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and flags 0 mean repeated calls get back the same matching PendingIntent
        // instead of a new one.
        PendingIntent pIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, 0);


        NotificationCompat.Builder mNotificationBuilder =
                new NotificationCompat.Builder(getBaseContext());
        mNotificationBuilder.setContentTitle("LoL Timer");
        mNotificationBuilder.setContentText(salida);
        mNotificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        mNotificationBuilder.setContentIntent(pIntent);
        mNotificationBuilder.setSound(alarmSound);
        // Action buttons are added only on Jelly Bean and later, so older devices get a
        // notification without them; both actions fire the same content intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotificationBuilder.addAction(R.drawable.ic_launcher, "View", pIntent);
            mNotificationBuilder.addAction(0, "Remind", pIntent);
        }

        Notification mNotification = mNotificationBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new notification replaces the previous one instead of
        // stacking up.
        int notifyID = 0;

        // Auto-cancel removes the notification once the user taps it.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notifyID, mNotification);


    }

    /**
     * Confirmation dialog whose Ok action depends on type: 0 exits the process, 1 resets the game,
     * and any other value just closes the dialog. Cancel runs an empty listener, and the dialog
     * closes by itself.
     */
    public void showAlertBox(String s,final int type){
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

        alert.setTitle("LoL Timer");
        alert.setMessage(s);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              switch (type){
                  case 0:
                      exitApp();
                      break;
                  case 1:
                      resetTimer();
                      break;
                  default:
              }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        alert.show();
    }

    private Locale myLocale;
    private MenuItem mSpinnerItem1 = null;


    /**
     * The ayuda item opens a non-cancelable help dialog built from R.layout.other; it has no
     * checkbox listener and writes no preference. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;
        switch (item.getItemId()) {
            case R.id.ayuda:
                View checkBoxView2 = View.inflate(this, R.layout.other, null);
                AlertDialog.Builder ayudaBuilder = new AlertDialog.Builder(this);
                ayudaBuilder.setTitle(R.string.ayuda);
                ayudaBuilder.setView(checkBoxView2).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();

                // Returning true marks the menu selection as handled.
                response = true;
                break;
            default:
                response = super.onOptionsItemSelected(item);
                break;
        }
        return response;
    }


}
