/*
 * Plays one of five raw sound resources after a random wait whose range is set by two seek bars in
 * seconds. onCreate requests a banner ad, loads the sounds into a single-stream SoundPool, and
 * makes each bar's listener show its value zero-padded in its label. start draws a delay between
 * the two bar values and a sound among the ticked checkboxes, disables the button, sleeps on a
 * worker thread, then plays the sound and re-enables the button on the UI thread. sonar plays a
 * sound at once, chosen by the tapped view's tag.
 */
package es.fennolor.armwrestlingstarts;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends ActionBarActivity {

    /**
     * Sizes idReadyGo; it must match the five load calls, the checkboxes cb0 to cb4 and the tag
     * values sonar accepts.
     */
    private static final int NUM_SONIDOS = 5;
    /**
     * Upper bar limit in seconds; start multiplies by 1000, so delays span 0 to 20000 ms, and
     * labels get two digits.
     */
    private static final int TIEMPO_MAXIMO = 20;

    /**
     * Sample ids indexed by load order, the same index the checkboxes and view tags use.
     */
    private int idReadyGo[];
    private SoundPool soundPool;
    private TextView tv1, tv2, log;
    private SeekBar sb1, sb2;
    private Button boton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MMSDK.initialize(this);
        MMAdView adViewFromXml = (MMAdView) findViewById(R.id.adView);
        MMRequest request = new MMRequest();
        adViewFromXml.setMMRequest(request);
        adViewFromXml.getAd();

        // At most one stream plays at a time in this pool.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        idReadyGo = new int[NUM_SONIDOS];
        int i = 0;
        // The order of these loads fixes indices 0 to 4.
        idReadyGo[i++] = soundPool.load(this, R.raw.ready_go_lento, 0);
        idReadyGo[i++] = soundPool.load(this, R.raw.ready_go_medio, 0);
        idReadyGo[i++] = soundPool.load(this, R.raw.ready_go_medio_rapida, 0);
        idReadyGo[i++] = soundPool.load(this, R.raw.ready_go_rapida, 0);
        idReadyGo[i++] = soundPool.load(this, R.raw.ready_go_muy_rapida, 0);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        sb1 = (SeekBar) findViewById(R.id.sb1);
        sb2 = (SeekBar) findViewById(R.id.sb2);
        log = (TextView) findViewById(R.id.log);
        boton = (Button) findViewById(R.id.boton);

        sb1.setMax(TIEMPO_MAXIMO);
        sb2.setMax(TIEMPO_MAXIMO);

        sb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With the maximum of 20 the label has two digits, so progress 7 shows "07".
                tv1.setText(cifras(progress, getCifras(TIEMPO_MAXIMO)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv2.setText(cifras(progress, getCifras(TIEMPO_MAXIMO)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Moving from 0 to 10 fires the listeners, so both labels start at "10".
        sb1.setProgress(TIEMPO_MAXIMO/2);
        sb2.setProgress(TIEMPO_MAXIMO/2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded samples; the pool is unusable afterwards.
        soundPool.release();
    }

    /**
     * Returns checked indices in ascending order, or an empty list when none is ticked.
     */
    public ArrayList<Integer> getSeleccionados() {
        ArrayList<Integer> listaSeleccionados = new ArrayList<>();
        if (((CheckBox) findViewById(R.id.cb0)).isChecked()) {
            listaSeleccionados.add(0);
        }
        if (((CheckBox) findViewById(R.id.cb1)).isChecked()) {
            listaSeleccionados.add(1);
        }
        if (((CheckBox) findViewById(R.id.cb2)).isChecked()) {
            listaSeleccionados.add(2);
        }
        if (((CheckBox) findViewById(R.id.cb3)).isChecked()) {
            listaSeleccionados.add(3);
        }
        if (((CheckBox) findViewById(R.id.cb4)).isChecked()) {
            listaSeleccionados.add(4);
        }

        return listaSeleccionados;
    }

    public void sonar(View view) {
        // The tag must read as an integer from 0 to 4, or parsing or the array access throws.
        int numero = Integer.parseInt(view.getTag().toString());
        soundPool.play(idReadyGo[numero], 1, 1, 1, 0, 1);
    }

    public void start(View view) {
        int delay1 = sb1.getProgress()*1000;
        int delay2 = sb2.getProgress()*1000;
        int tiempo;

        Random random = new Random();

        // nextInt(bound) returns 0 to bound-1, so with bars at 5 and 12 the delay is 5000 to 11999
        // ms; equal bars skip nextInt, which rejects a bound of 0.
        if (delay1 < delay2) {
            tiempo = random.nextInt(delay2-delay1)+delay1;
        } else if (delay1 > delay2) {
            tiempo = random.nextInt(delay1-delay2)+delay2;
        } else {
            tiempo = delay1;
        }

        ArrayList<Integer> listaSeleccionados = getSeleccionados();

        // With no sound ticked nothing happens and the button stays enabled.
        if (listaSeleccionados.size() != 0) {
            int indiceSeleccionado = random.nextInt(listaSeleccionados.size());
            final int indiceElegido = listaSeleccionados.get(indiceSeleccionado);

            // Blocks a second start until the sound has been posted to play.
            boton.setEnabled(false);

            log.setText("Delay: " + tiempo + " ms\nSonido elegido: " + indiceElegido);

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sleeps off the UI thread; view and pool calls are then posted back with
                        // runOnUiThread.
                        Thread.sleep(tiempo);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                soundPool.play(idReadyGo[indiceElegido], 1, 1, 1, 0, 1);
                                boton.setEnabled(true);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Left-pads with zeros up to the given width; longer strings are returned unchanged, e.g. (5,
     * 2) gives "05".
     */
    private String cifras(int numero, int cifras) {
        String cadena = "" + numero;
        while(cadena.length() < cifras) {
            cadena = "0" + cadena;
        }

        return cadena;
    }

    /**
     * Digit count of a positive number: for 20, log10 is about 1.30, plus 1 floors to 2.
     */
    private int getCifras(int numero) {
        return (int)Math.floor(Math.log10(numero) + 1);
    }
}
