/*
 * Robolectric tests drive MainActivity on a virtual clock, covering its start and reset cycle, the
 * objective respawn countdowns with their beep, the one-second clock nudges, the exit, back and
 * help dialogs, and the notification posted when the app leaves the foreground. Each test gets a
 * fresh activity from arranca, which also counts beeps through the media-info hook. avanza moves
 * the clock and then corre runs only the looper tasks already due, so timer text is read at exact
 * instants. Dialogs are found as the latest AlertDialog, and pulsaYPregunta checks a dialog's
 * message before pulsa presses one of its buttons.
 */
package com.calrarix.loltimer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Objective buttons that start disabled and stay so until their first appearance time has
     * passed on the game clock.
     */
    private static final int[] OBJETIVOS = {R.id.timerButton1, R.id.timerButton2, R.id.timerButton3,
            R.id.timerButton4, R.id.timerButton5, R.id.timerButton6, R.id.timerButton7, R.id.timerButton8,
            R.id.timerButton9, R.id.timerButton10, R.id.timerButton11, R.id.timerButton12,
            R.id.timerButton15, R.id.timerButton16};
    /**
     * Inhibitor and ward buttons, which become enabled as soon as START is pressed.
     */
    private static final int[] INHIBIDORES_Y_WARDS = {R.id.inhibidor1, R.id.inhibidor2, R.id.inhibidor3,
            R.id.inhibidor4, R.id.inhibidor5, R.id.inhibidor6,
            R.id.ward1, R.id.ward2, R.id.ward3, R.id.ward4, R.id.ward5, R.id.ward6};

    /**
     * Kept so tests can drive lifecycle steps such as pause on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Beep counter, raised by the media-info hook each time a player asks about a data source.
     */
    private int pitidos;

    @Before
    public void arranca() {
        // Robolectric has no codecs: say what the device would know of the beep, and count each one made
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            // One beep per data source the player loads, so tests compare counts before and after
            // a step.
            pitidos++;
            // The sound reports a 200 ms duration and a 0 ms preparation delay.
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        // Frames take no time: the clock moves only when the test moves it
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // setup() takes the activity to resumed, so the first-launch help dialog is already
        // showing when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Button boton(int id) {
        return (Button) activity.findViewById(id);
    }

    private String tiempoJuego() {
        return ((TextView) activity.findViewById(R.id.textTiempoJuego)).getText().toString();
    }

    // The timers repost themselves for ever: run a bounded number of the tasks that are due
    private void corre() {
        ShadowLooper looper = shadowOf(getMainLooper());
        // Stops at the first task scheduled in the future, so a timer that reposts itself a frame
        // later runs once per advance; the cap of 200 guards against tasks that keep reposting at
        // the current instant.
        for (int i = 0; i < 200 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
            looper.runOneTask();
        }
    }

    private void avanza(long millis) {
        // The clock moves first, then the tasks due by the new time are run.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        corre();
    }

    private AlertDialog pulsaYPregunta(int id, int mensaje) {
        boton(id).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        // Fails unless the click opened a dialog whose message is the expected string.
        assertEquals(activity.getString(mensaje), shadowOf(dialogo).getMessage().toString());
        return dialogo;
    }

    private void pulsa(AlertDialog dialogo, int cual) {
        dialogo.getButton(cual).performClick();
        // Running due tasks after the click lets whatever the button started take effect before
        // the test asserts.
        corre();
    }

    private List<Notification> notificaciones() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void arrancaComoLanzadorEnModoInicial() {
        ComponentName lanzador = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent();
        // The launcher intent of the package resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), lanzador.getClassName());

        assertEquals("START", boton(R.id.startTiempoJuego).getText().toString());
        assertTrue(boton(R.id.startTiempoJuego).isEnabled());
        assertTrue(boton(R.id.exitButton).isEnabled());
        assertFalse(boton(R.id.incrementa).isEnabled());
        assertFalse(boton(R.id.decrementa).isEnabled());
        for (int id : OBJETIVOS) {
            assertFalse(boton(id).isEnabled());
        }
        for (int id : INHIBIDORES_Y_WARDS) {
            assertFalse(boton(id).isEnabled());
        }
        // Before START, objective buttons show their names and not countdowns.
        assertEquals(activity.getString(R.string.golem_antiguo), boton(R.id.timerButton1).getText().toString());
        assertEquals(activity.getString(R.string.Baron), boton(R.id.timerButton16).getText().toString());
    }

    @Test
    public void primeraVezMuestraAyudaYLaCasillaDecideSiVuelve() {
        AlertDialog ayuda = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ayuda.isShowing());
        // On a first launch, a help dialog appears with a "do not show again" checkbox.
        assertEquals(activity.getString(R.string.ayuda), shadowOf(ayuda).getTitle().toString());
        CheckBox casilla = (CheckBox) ayuda.findViewById(R.id.checkbox);
        assertEquals(activity.getString(R.string.novermensaje), casilla.getText().toString());

        SharedPreferences preferencias = activity.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        // Ticking stores inicializado as true in the preferencias file, and unticking stores
        // false, so the box state is saved on each click.
        casilla.performClick();
        assertTrue(preferencias.getBoolean("inicializado", false));
        casilla.performClick();
        assertFalse(preferencias.getBoolean("inicializado", true));

        // Unticked: the next start asks again; ticked: it does not
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog otra = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(ayuda, otra);
        ((CheckBox) otra.findViewById(R.id.checkbox)).performClick();
        Robolectric.buildActivity(MainActivity.class).setup();
        // After ticking, the next launch shows no newer dialog, so the help stays away.
        assertSame(otra, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startCuentaElJuegoYLaPrimeraAparicion() {
        boton(R.id.startTiempoJuego).performClick();
        assertEquals("RESET", boton(R.id.startTiempoJuego).getText().toString());
        assertTrue(boton(R.id.incrementa).isEnabled());
        assertTrue(boton(R.id.decrementa).isEnabled());
        for (int id : INHIBIDORES_Y_WARDS) {
            assertTrue(boton(id).isEnabled());
        }

        avanza(65_000);
        // The game clock reads minutes:seconds:milliseconds, here 65 s as 1:05:000.
        assertEquals("1:05:000", tiempoJuego());
        for (int id : OBJETIVOS) {
            assertFalse(boton(id).isEnabled());
        }
        // Countdowns run to first appearance: 115 s minus 65 gives 0:50, 150 s minus 65 gives
        // 1:25, and 1200 s minus 65 gives 13:55.
        assertEquals("0:50", boton(R.id.timerButton1).getText().toString());
        assertEquals("1:25", boton(R.id.timerButton15).getText().toString());
        assertEquals("13:55", boton(R.id.timerButton16).getText().toString());
    }

    @Test
    public void unObjetivoCuentaSuReaparicionPitaUnaVezYVuelveASuNombre() {
        boton(R.id.startTiempoJuego).performClick();
        // 151 s is just past the 150 s first appearance of timerButton15, which is now enabled and
        // shows its name.
        avanza(151_000);
        Button dragon = boton(R.id.timerButton15);
        assertTrue(dragon.isEnabled());
        assertEquals(activity.getString(R.string.Dragon), dragon.getText().toString());
        int antes = pitidos;

        dragon.performClick();
        // Pressing a live objective disables it while its respawn runs.
        assertFalse(dragon.isEnabled());
        avanza(1_000);
        // One second after the press, 5:59 shows a 360 s respawn.
        assertEquals("5:59", dragon.getText().toString());
        assertNotEquals(Color.RED, dragon.getCurrentTextColor());
        // No beep while most of the wait remains.
        assertEquals(antes, pitidos);

        avanza(339_000);
        // At 340 s elapsed, 20 s remain: the text turns red and exactly one beep sounds.
        assertEquals("0:20", dragon.getText().toString());
        assertEquals(Color.RED, dragon.getCurrentTextColor());
        assertEquals(antes + 1, pitidos);
        avanza(10_000);
        // Ten more seconds bring no second beep, so the warning sounds once per countdown.
        assertEquals(antes + 1, pitidos);

        avanza(15_000);
        // At 365 s, past the 360 s respawn, the button shows its name again in white and is
        // enabled.
        assertEquals(activity.getString(R.string.Dragon), dragon.getText().toString());
        assertEquals(Color.WHITE, dragon.getCurrentTextColor());
        assertTrue(dragon.isEnabled());
    }

    @Test
    public void masYMenosMuevenUnSegundoRelojYCuentas() {
        boton(R.id.startTiempoJuego).performClick();
        avanza(10_000);
        assertEquals("0:10:000", tiempoJuego());
        // At 10 s game time the first objective shows 115 minus 10, that is 1:45.
        assertEquals("1:45", boton(R.id.timerButton1).getText().toString());

        boton(R.id.incrementa).performClick();
        corre();
        // Plus adds one second to the game clock and takes one from the countdown, giving 0:11 and
        // 1:44.
        assertEquals("0:11:000", tiempoJuego());
        assertEquals("1:44", boton(R.id.timerButton1).getText().toString());

        boton(R.id.decrementa).performClick();
        boton(R.id.decrementa).performClick();
        corre();
        // Two presses of minus take two seconds off, giving 0:09 and the countdown 1:46.
        assertEquals("0:09:000", tiempoJuego());
        assertEquals("1:46", boton(R.id.timerButton1).getText().toString());
    }

    @Test
    public void resetPreguntaYSoloConOkParaTodo() {
        boton(R.id.startTiempoJuego).performClick();
        boton(R.id.inhibidor1).performClick();
        avanza(5_000);

        // Cancel on the reset question leaves the clock running: 5 s plus 1 s shows 0:06:000.
        pulsa(pulsaYPregunta(R.id.startTiempoJuego, R.string.reset), AlertDialog.BUTTON_NEGATIVE);
        avanza(1_000);
        assertEquals("0:06:000", tiempoJuego());
        assertEquals("RESET", boton(R.id.startTiempoJuego).getText().toString());

        pulsa(pulsaYPregunta(R.id.startTiempoJuego, R.string.reset), AlertDialog.BUTTON_POSITIVE);
        avanza(10_000);
        // After OK the clock stays at 00:00 even when 10 s pass, so reset also stops it.
        assertEquals("00:00", tiempoJuego());
        assertEquals("START", boton(R.id.startTiempoJuego).getText().toString());
        assertEquals(activity.getString(R.string.golem_antiguo), boton(R.id.timerButton1).getText().toString());
        assertEquals(activity.getString(R.string.Inhibidor), boton(R.id.inhibidor1).getText().toString());
        // Reset clears inhibitor timers back to their name in white and disables them along with
        // objectives and the nudge buttons.
        assertEquals(Color.WHITE, boton(R.id.inhibidor1).getCurrentTextColor());
        assertFalse(boton(R.id.inhibidor1).isEnabled());
        assertFalse(boton(R.id.timerButton1).isEnabled());
        assertFalse(boton(R.id.incrementa).isEnabled());
    }

    @Test
    public void salirYAtrasPreguntanYCancelSigue() {
        AlertDialog salir = pulsaYPregunta(R.id.exitButton, R.string.exit);
        pulsa(salir, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(salir.isShowing());
        // Cancel on the exit question closes the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A full back key press opens a fresh exit question instead of closing the screen.
        AlertDialog atras = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(salir, atras);
        assertEquals(activity.getString(R.string.exit), shadowOf(atras).getMessage().toString());
    }

    @Test
    public void elMenuAyudaAbreLaAyuda() {
        // Pending main-thread work runs over one second of virtual time before the activity's menu
        // field is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.ayuda), activity.menu.findItem(R.id.ayuda).getTitle().toString());
        AlertDialog primera = ShadowAlertDialog.getLatestAlertDialog();

        // Choosing the help item opens a new help dialog whose body is a TextView with the help
        // text.
        activity.menu.performIdentifierAction(R.id.ayuda, 0);
        AlertDialog ayuda = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(primera, ayuda);
        assertTrue(ayuda.isShowing());
        assertEquals(activity.getString(R.string.ayuda), shadowOf(ayuda).getTitle().toString());
        TextView texto = (TextView) shadowOf(ayuda).getView();
        assertEquals(activity.getString(R.string.texto_ayuda), texto.getText().toString());
    }

    @Test
    public void alPasarOtraAppDelanteAvisaConNotificacion() {
        ActivityManager.RunningTaskInfo otraApp = new ActivityManager.RunningTaskInfo();
        otraApp.topActivity = new ComponentName("com.otra.app", "com.otra.app.Principal");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(otraApp));
        controller.pause();

        // Pausing while another app is in front posts one notification that reopens MainActivity
        // and offers View and Remind actions.
        assertEquals(1, notificaciones().size());
        Notification aviso = notificaciones().get(0);
        assertEquals("LoL Timer", aviso.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("View", aviso.actions[0].title.toString());
        assertEquals("Remind", aviso.actions[1].title.toString());
    }

    @Test
    public void pausaConLaAppDelanteNoAvisaPeroLaTeclaHomeSi() {
        ActivityManager.RunningTaskInfo estaApp = new ActivityManager.RunningTaskInfo();
        estaApp.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(estaApp));
        controller.pause();
        // Pausing while this app's own activity is at the top posts nothing.
        assertTrue(notificaciones().isEmpty());

        // A Home key press still posts the notification, since the user is leaving the app.
        activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        assertEquals(1, notificaciones().size());
    }
}
