/*
 * Announces payments by chaining short WAV clips from assets. Each public method picks clip names
 * and hands the list to a cached thread pool. Some lists come directly; others come through
 * VoiceTextTemplate from a VoiceBuilder, whose prefix depends on the shared WavConstants fields
 * and the voice type in CustomSP. On a pool thread, playSequence plays the clips one after another
 * and blocks until they end. Because it is synchronized on the single instance, announcements
 * queue up instead of overlapping.
 */
package com.hz.hkrt.mercher.common.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.voice.constant.WavConstants;
import com.hz.hkrt.mercher.common.voice.util.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 语音播报类
 **/
public class VoicePlay {
    private Context context;
    /**
     * Each queued announcement gets its own pool thread, and those threads then wait on the
     * instance lock in playSequence.
     */
    private ExecutorService executor;

    private VoicePlay(Context context) {
        this.context = context;
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile  VoicePlay instance;

    private void playBuilt(VoiceBuilder builder) {
        List<String> vms = VoiceTextTemplate.genVoiceList(builder);
        // A null or empty clip list plays nothing.
        if (vms == null || vms.isEmpty()) return;
        executor.execute(() -> playAmount(vms));
    }

    /**
     * playAmount, playOnly, playNotice and playTenThousand each just forward to playSequence.
     */
    private void playAmount(List<String> texts) {
        playSequence(texts);
    }

    private void playOnly(List<String> texts) {
        playSequence(texts);
    }

    private void playNotice(List<String> texts) {
        playSequence(texts);
    }
    private void playTenThousand(List<String> texts){
        playSequence(texts);
    }


    /**
     * The monitor stays held while this method waits on the latch, so every other call waits until
     * this sequence has ended.
     */
    private synchronized void playSequence(List<String> texts){
        MediaPlayer mp = new MediaPlayer();
        // The latch is released when the last clip finishes or on an error. The one-element index
        // array lets the anonymous listener advance the position.
        CountDownLatch latch = new CountDownLatch(1);
        //当前播放的文件下标，在回调中逐个读取资源文件
        int[] i = {0};
        AssetFileDescriptor attachment = null;
        try {
            // A clip name maps to an asset path; for example, wan opens sound2/tts_wan.wav. An
            // empty list throws here, and the catch below releases the player.
            String currentFileName = String.format("sound2/tts_%s.wav", texts.get(i[0]));
            attachment = FileUtils.openAsset(context, currentFileName);
            mp.setDataSource(attachment.getFileDescriptor(), attachment.getStartOffset(), attachment.getLength());
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mp.start();
                }
            });
            // reset returns the player to idle, so the next clip can be loaded into the same
            // instance.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    //可以重头开始播放
                    mp.reset();
                    //需要播放几次就让index++即可
                    i[0]++;
                    if (i[0] < texts.size()) { //播放条件
                        try (AssetFileDescriptor attachment = FileUtils.openAsset(context, String.format("sound2/tts_%s.wav", texts.get(i[0])))) {
                            mp.setDataSource(attachment.getFileDescriptor(), attachment.getStartOffset(), attachment.getLength());
                            mp.prepare();
                        } catch (IOException e) {
                            // A missing clip ends the whole sequence. Releasing the player and
                            // counting down keeps the waiting thread from blocking forever.
                            e.printStackTrace();
                            mp.release();
                            latch.countDown();
                        }
                    } else {
                        mp.release();
                        latch.countDown();
                    }
                }
            });
            // Pool threads have no Looper, so the listeners run on the main thread while this
            // thread waits below.
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
            latch.countDown();
        } finally {
            // Only the first clip's descriptor is closed here. Later ones are closed by
            // try-with-resources in the listener.
            if (attachment != null) {
                try {
                    attachment.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        try {
            latch.await();
            notifyAll();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * The context from the first call is kept for the life of the instance, and later arguments
     * are ignored.
     */
    public static VoicePlay getInstance(Context context) {
        if (null == instance) {
            synchronized (VoicePlay.class) {
                if (null == instance) {
                    instance = new VoicePlay(context);
                }
            }
        }
        return instance;
    }
    /**
     * 播放支付成功语音
     * 1 金额
     * 2 业务类型 ALI UNIONQR WX BANK DY
     */
    public void playPayment(String amount,String type){
        // Sets the shared prefix from the payment type. An unknown type keeps the previous value,
        // and a null type throws NullPointerException.
        if (type.equals("ALI")) {
            WavConstants.successCode = "ali";
        } else if (type.equals("UNIONQR")) {
            WavConstants.successCode = "union";
        } else if (type.equals("WX")) {
            WavConstants.successCode = "success";
        } else if (type.equals("BANK")) {
            WavConstants.successCode = "shuakask";
        } else if("DY".equals(type)){
            WavConstants.successCode = "dy";
        }
        if ("VOICETYPE_TYPEAMOUNT".equals(CustomSP.getVoiceType())) {
            playBuilt(new VoiceBuilder.Builder()
                    .setPrefix(WavConstants.successCode)
                    .setAmount(amount)
                    .setUnit("yuan")
                    .setCheckNum(false)
                    .build());
        } else if ("VOICETYPE_MQAMOUNT".equals(CustomSP.getVoiceType())) {
            // This voice type replaces the prefix chosen above, whatever the payment type.
            WavConstants.successCode = "maqiansk";
            playBuilt(new VoiceBuilder.Builder()
                    .setPrefix(WavConstants.successCode)
                    .setAmount(amount)
                    .setUnit("yuan")
                    .setCheckNum(false)
                    .build());
        } else { // 其他语音类型只播放单条提示语音
            List<String> vms = new ArrayList<>();
            vms.add("only2");
            executor.execute(()->playOnly(vms));
        }
    }

    /**
     * 播放收款语音
     */
    public void playReceived(String amount) {
        // If amount announcement is enabled, the escape prefix is followed by the amount.
        // Otherwise only the prefix clip plays.
        if (CustomSP.getVoiceAmount2Enabled()) {
            playBuilt(new VoiceBuilder.Builder()
                    .setPrefix(WavConstants.escapeCode)
                    .setAmount(amount)
                    .setUnit("yuan")
                    .setCheckNum(false)
                    .build());
        } else {
            List<String> vms = new ArrayList<>();
            vms.add(WavConstants.escapeCode);
            executor.execute(()->playNotice(vms));
        }
    }
    /**
     * 播放 wan 语音
     */
    public void playWan(){
        List<String> vms = new ArrayList<>();
        vms.add("wan");
        executor.execute(()->playTenThousand(vms));
    }

}
