/*
 * Handles the confirm button of the nickname dialog. A name of 1 to 8 characters is uploaded with
 * the stored game type and score, and the dialog closes. An empty or longer name shows a toast and
 * reopens a fresh dialog with the same type and score, so the user cannot leave without a valid
 * name.
 */
package com.symetra.manager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.symetra.ad.ScoreUploader;

final class NicknameClickListener implements DialogInterface.OnClickListener{
    final int gameType;
    final int gameScore;
    final EditText nicknameInput;

    NicknameClickListener(EditText input, int gameType, int gameScore){
        this.nicknameInput = input;
        this.gameType = gameType;
        this.gameScore = gameScore;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String nickname = nicknameInput.getText().toString();
        if (nickname != null && nickname.length() != 0) {
            // Counts Java chars, so a 9-character name is rejected and an 8-character one passes.
            if(nickname.length()>8) {
                Toast.makeText(GameActivity.getInstance(), "昵称不能超过8个字符！", Toast.LENGTH_LONG).show();
                GameActivity.showNicknameDialog(gameType, gameScore);
            }else{
                ScoreUploader.upload(nickname, gameType, gameScore);
                // Closes the shared dialog field, which is the nickname dialog that
                // showNicknameDialog stored.
                GameActivity.dialog.cancel();
            }
        } else {
            Toast.makeText(GameActivity.getInstance(), "昵称不能为空！", Toast.LENGTH_LONG).show();
            GameActivity.showNicknameDialog(gameType, gameScore);
        }
    }
}
