/*
 * Stand-in for the Alibaba Cloud NUI speech SDK (com.alibaba.idst.nui.NativeNui), which sends the
 * audio to the cloud: this one recognises on the machine with Debian's pocketsphinx
 * (pocketsphinx_continuous, en-us model), so the words are English.
 * Real time (initialize with an INativeNuiCallback, then startDialog): a worker thread sends
 * STATE_OPEN, then pulls 16 kHz 16-bit mono PCM with onNuiNeedAudioData, 20 ms at a time and paced
 * to real time, reports each block's level in dB (-160 for silence, up to 0) with
 * onNuiAudioRMSChanged, and pipes it to one pocketsphinx, which cuts sentences at silences. Each
 * sentence is sent from a reader thread as {"payload":{"index":n,"result":"..."}}: an
 * EVENT_SENTENCE_END with service_type kServiceTypeSpeechTranscriber (setParams), otherwise a
 * single EVENT_ASR_RESULT that ends the dialog. No intermediate results. stopDialog ends the audio
 * (STATE_PAUSE) and the last sentence follows; release drops what is pending and sends STATE_CLOSE.
 * Files (initialize with an INativeFileTransCallback, then startFileTranscriber): the 16 kHz WAV
 * named by "file_path" in the dialog params gives EVENT_FILE_TRANS_UPLOADED, then
 * EVENT_FILE_TRANS_RESULT with {"flash_result":{"sentences":[{"text":"..."},...]}}, one per utterance.
 * With nls_config.enable_punctuation_prediction every text ends with ".".
 * Failures are EVENT_ASR_ERROR with {"status":code,"message":...} and resultCode 240002 (no such
 * file), 240003 (pocketsphinx missing or failed) or 240004 (audio read failed); calls made before
 * the matching initialize return 240001. Callbacks come from worker threads, as the SDK's do.
 */
package com.alibaba.idst.nui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

public class NativeNui {

    private static final int CHUNK = 640, BYTES_PER_MS = 32;
    private static final int ERROR_STATE = 240001, ERROR_FILE = 240002, ERROR_ENGINE = 240003, ERROR_AUDIO = 240004;

    private volatile INativeNuiCallback nuiCallback;
    private volatile INativeFileTransCallback fileCallback;
    private volatile JSONObject params = new JSONObject();
    private volatile boolean talking;
    private volatile int session;
    private Thread dialog;

    public synchronized int initialize(INativeNuiCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
        nuiCallback = callback;
        return 0;
    }

    public synchronized int initialize(INativeFileTransCallback callback, String parameters, Constants.LogLevel level) {
        fileCallback = callback;
        return 0;
    }

    public int setParams(String parameters) {
        try {
            params = new JSONObject(parameters);
            return 0;
        } catch (JSONException e) {
            return ERROR_STATE;
        }
    }

    public synchronized int startDialog(Constants.VadMode vadMode, String dialogParams) {
        INativeNuiCallback cb = nuiCallback;
        if (cb == null) {
            return ERROR_STATE;
        }
        endDialog();
        talking = true;
        int s = session;
        dialog = thread("nui-audio", () -> listen(cb, s));
        return 0;
    }

    public int stopDialog() {
        talking = false;
        return 0;
    }

    public synchronized int startFileTranscriber(String dialogParams, byte[] taskId) {
        INativeFileTransCallback cb = fileCallback;
        File file;
        try {
            file = new File(new JSONObject(dialogParams).optString("file_path"));
        } catch (JSONException e) {
            return ERROR_STATE;
        }
        if (cb == null) {
            return ERROR_STATE;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        System.arraycopy(id.getBytes(StandardCharsets.US_ASCII), 0, taskId, 0, Math.min(32, taskId.length));
        int s = session;
        thread("nui-file", () -> {
            if (!file.isFile()) {
                fileEvent(cb, s, Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_FILE, error(ERROR_FILE, "no such file: " + file), id);
                return;
            }
            fileEvent(cb, s, Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED, 0, null, id);
            try {
                JSONArray sentences = new JSONArray();
                recognise(sphinx(file.getAbsolutePath()), text -> sentences.put(json("text", text)));
                fileEvent(cb, s, Constants.NuiEvent.EVENT_FILE_TRANS_RESULT, 0, json("flash_result", json("sentences", sentences)).toString(), id);
            } catch (Exception e) {
                fileEvent(cb, s, Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_ENGINE, error(ERROR_ENGINE, e.getMessage()), id);
            }
        });
        return 0;
    }

    public synchronized int release() {
        endDialog();
        session++;
        INativeNuiCallback cb = nuiCallback;
        nuiCallback = null;
        fileCallback = null;
        if (cb != null) {
            cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        }
        return 0;
    }

    private void endDialog() {
        talking = false;
        if (dialog != null) {
            try {
                dialog.join(2000);
            } catch (InterruptedException ignored) {
            }
            dialog = null;
        }
    }

    // Pulls the audio at real-time pace and pipes it to one pocketsphinx, whose results another thread reads
    private void listen(INativeNuiCallback cb, int s) {
        boolean transcriber = params.optInt("service_type", -1) == Constants.kServiceTypeSpeechTranscriber;
        Constants.NuiEvent event = transcriber ? Constants.NuiEvent.EVENT_SENTENCE_END : Constants.NuiEvent.EVENT_ASR_RESULT;
        Process p;
        try {
            p = sphinx("/dev/stdin");
        } catch (IOException e) {
            talking = false;
            dialogEvent(cb, s, Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_ENGINE, error(ERROR_ENGINE, e.getMessage()));
            return;
        }
        thread("nui-recognizer", () -> {
            int[] index = {0};
            try {
                recognise(p, text -> {
                    if (transcriber || index[0] == 0) {
                        dialogEvent(cb, s, event, 0, json("payload", json("index", ++index[0], "result", text)));
                    }
                    if (!transcriber) {
                        talking = false;
                    }
                });
                if (index[0] == 0 && !transcriber) {
                    dialogEvent(cb, s, event, 0, json("payload", json("index", 1, "result", "")));
                }
            } catch (Exception e) {
                talking = false;
                dialogEvent(cb, s, Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_ENGINE, error(ERROR_ENGINE, e.getMessage()));
            }
        });
        byte[] buffer = new byte[CHUNK];
        long start = System.currentTimeMillis(), total = 0;
        try (OutputStream out = p.getOutputStream()) {
            cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
            while (talking && session == s) {
                int n = cb.onNuiNeedAudioData(buffer, CHUNK);
                if (n < 0) {
                    dialogEvent(cb, s, Constants.NuiEvent.EVENT_ASR_ERROR, ERROR_AUDIO, error(ERROR_AUDIO, "audio read " + n));
                    break;
                }
                out.write(buffer, 0, n);
                cb.onNuiAudioRMSChanged((float) level(buffer, n));
                total += n;
                Thread.sleep(Math.max(total / BYTES_PER_MS - (System.currentTimeMillis() - start), n == 0 ? 10 : 0));
            }
        } catch (IOException | InterruptedException ignored) {
            // pocketsphinx has stopped reading: the recognizer thread reports why
        }
        talking = false;
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
    }

    private static Process sphinx(String infile) throws IOException {
        return new ProcessBuilder("pocketsphinx_continuous", "-infile", infile, "-logfn", "/dev/null").redirectErrorStream(true).start();
    }

    // pocketsphinx prints one line per utterance as soon as the utterance ends
    private void recognise(Process p, Consumer<String> sentence) throws IOException, InterruptedException {
        JSONObject nls = params.optJSONObject("nls_config");
        boolean dot = nls != null && nls.optBoolean("enable_punctuation_prediction");
        StringBuilder all = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                all.append(line).append(' ');
                if (!line.trim().isEmpty()) {
                    sentence.accept(line.trim() + (dot ? "." : ""));
                }
            }
        }
        if (p.waitFor() != 0) {
            throw new IOException("pocketsphinx failed: " + all.toString().trim());
        }
    }

    private static double level(byte[] pcm, int n) {
        double sum = 0;
        for (int i = 0; i + 1 < n; i += 2) {
            double v = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += v * v;
        }
        double rms = n < 2 ? 0 : Math.sqrt(sum / (n / 2));
        return rms < 1 ? -160 : 20 * Math.log10(rms / 32768);
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static String error(int code, String message) {
        return json("status", code, "message", String.valueOf(message)).toString();
    }

    private static Thread thread(String name, Runnable work) {
        Thread t = new Thread(work, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void dialogEvent(INativeNuiCallback cb, int s, Constants.NuiEvent event, int code, Object json) {
        if (session == s) {
            cb.onNuiEventCallback(event, code, 0, null, new AsrResult(json.toString()));
        }
    }

    private void fileEvent(INativeFileTransCallback cb, int s, Constants.NuiEvent event, int code, String json, String id) {
        if (session == s) {
            cb.onFileTransEventCallback(event, code, 0, new AsrResult(json), id);
        }
    }
}
