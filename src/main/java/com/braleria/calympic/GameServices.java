/*
 * Holds one context and four lazily built GoogleApiClient instances, each with the Games API and
 * games scope but its own callbacks, so the connect method called decides which listener reacts.
 * ScoresConnectedListener, reached through connectScores, can go on to connectAchievements and
 * connectAndLoad. Each connect method builds its client on first use and keeps it in a field. The
 * achievements client alone has no failure listener.
 */
package com.braleria.calympic;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public final class GameServices
{
    private static GameServices instance;
    
    /**
     * Every listener casts this to Activity or ActivityCLP, so it must be that activity.
     */
    Context context;
    GoogleApiClient scoresClient;
    GoogleApiClient achievementsClient;
    GoogleApiClient uiClient;
    GoogleApiClient loadClient;
    
    private GameServices(Context context)
    {
        this.context = context;
    }
    
    public static GameServices getInstance(Context context)
    {
        // When instance is null, each call returns a new GameServices over the given context with
        // no clients built yet.
        return (instance == null) ? new GameServices(context) : instance; 
    }
    
    public final void connectScores()
    {        
        if(scoresClient == null)
        {
            scoresClient = new GoogleApiClient.Builder(context)
                    .addApi(Games.API, Games.GamesOptions.builder().build()).addScope(Games.SCOPE_GAMES)
                    .addConnectionCallbacks(new ScoresConnectedListener(this))
                    .addOnConnectionFailedListener(new ScoresFailureListener(this))
                    .build();
        }
    
        // A reused client keeps the callbacks registered at build time. b() is skipped while e()
        // or d() returns true.
        if(!scoresClient.e() && !scoresClient.d())
        {
            scoresClient.b();
        }
    }
    
    public final void connectAchievements()
    {
        if(achievementsClient == null)
        {
            // With no OnConnectionFailedListener, a failed connect here reaches none of the
            // failure listeners.
            achievementsClient = new GoogleApiClient.Builder(context)
                    .addApi(Games.API, Games.GamesOptions.builder().build())
                    .addScope(Games.SCOPE_GAMES).addConnectionCallbacks(new AchievementUnlocker(this))
                    .build();
        }
        if (!achievementsClient.e() && !achievementsClient.d())
        {
            achievementsClient.b();
        }
    }
    
    /**
     * On connect this opens the achievements screen. On failure it goes through
     * AchievementsScreenFailureListener with request code 3.
     */
    public final void connectUi()
    {    
        if(uiClient == null)
        {
            uiClient = new GoogleApiClient.Builder(context)
                    .addApi(Games.API, Games.GamesOptions.builder().build())
                    .addScope(Games.SCOPE_GAMES).addConnectionCallbacks(new AchievementsScreenListener(this))
                    .addOnConnectionFailedListener(new AchievementsScreenFailureListener(this))
                    .build();
        }
        
        if(!uiClient.e() && !uiClient.d())
        {
            uiClient.b();
        }
    }
    
    /**
     * On connect this loads achievements to count wins. Any failure shows a result of -1 through
     * WinCountFailureListener.
     */
    public final void connectAndLoad()
    {
        if(loadClient == null)
        {
            loadClient = new GoogleApiClient.Builder(context)
                    .addApi(Games.API, Games.GamesOptions.builder().build())
                    .addScope(Games.SCOPE_GAMES).addConnectionCallbacks(new WinCountConnectedListener(this))
                    .addOnConnectionFailedListener(new WinCountFailureListener(this))
                    .build();
        }
        
        if(!loadClient.e() && !loadClient.d())
        {
            loadClient.b();
        }
    }
}
