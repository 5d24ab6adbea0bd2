/*
 * Dispatches taps on the five lobby buttons by view id. Start swaps in a GameFragment, and ranking
 * and achievements hand off to ActivityCLP and GameServices. Share opens a chooser with the app
 * name, the app_prmsg text and a link, and the last button opens a store search. Ids that are not
 * listed are ignored.
 */
package com.braleria.calympic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LobbyClickListener implements View.OnClickListener {
	
    final LobbyFragment fragment;

    LobbyClickListener(LobbyFragment lobbyfragment) {
        fragment = lobbyfragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        default:
            break;
        // addToBackStack(null) lets Back undo the replace, which brings the lobby back.
        case R.id.lobby_startgame:
        	// The tag "GameFragment" has to match the lookup in LobbyFragment.onActivityCreated.
        	fragment.getFragmentManager().beginTransaction().replace(android.R.id.content, new GameFragment(), "GameFragment").addToBackStack(null).commit();
            break;
        case R.id.lobby_ranking:
            ActivityCLP.openRanking(fragment.context);
            break;
        case R.id.lobby_achievement:
        	GameServices.getInstance(fragment.context).connectUi();
            break;
        case R.id.lobby_shareapp: {
            Context context = fragment.context;
            String text = fragment.context.getString(R.string.app_prmsg);
            String text2 = fragment.context.getString(R.string.lob_sha);
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                // The shared text reads "[ app name ]", a newline, the app_prmsg text, a blank
                // line and then the link.
                StringBuilder stringbuilder = new StringBuilder("[ ")
                        .append(context.getResources().getString(R.string.app_name)).append(" ]\n").append(text);
                AppUtils.checkTrialExpired();
                // Fall back to the store page when no share link is set
                if (AppUtils.isBlank("http://link.example/app")) {
                    // The store link uses the running package name as its id parameter.
                    stringbuilder.append("\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
                } else {
                    stringbuilder.append("\n\n").append("http://link.example/app");
                }
                intent.putExtra("android.intent.extra.TEXT", stringbuilder.toString()).setType("text/plain");
                // The chooser is titled with lob_sha. Any exception while building or sending the
                // share is swallowed, so the tap then does nothing.
                context.startActivity(Intent.createChooser(intent, text2));
            } catch (Exception exception) {
            }
            break;
        }
        case R.id.lobby_otherapps: {
            Context context = fragment.context;
            AppUtils.checkTrialExpired();
        	// Opens a store search for the publisher through the market: scheme. With no app for
        	// that scheme the tap does nothing.
        	try {
        	    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Publisher\"")));
        	} catch (ActivityNotFoundException e) {
        	}
            break;
        }
        }
    }
}
