/*
 * Connects native game code to Play Games sign-in and saved-game snapshots. Native code calls the
 * static jnicall_ methods, which act through the one instance held in m_pThis and the static
 * sign-in flags. Requests are started on the UI thread with runOnUiThread. Results go back to
 * native code through runnables posted with runOnGLThread. Load, Save and HasChangePending reach
 * the snapshots client only after Init or Signin has set m_Initialized; before that they report
 * failure or no change pending at once. Each snapshot operation opens the named slot, creating it
 * if missing, with most-recently-modified conflict resolution.
 */
package org.cocos2dx.cpp.Cloud;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Cloud extends AppActivity {

	/**
	 * Stores the new instance in the static m_pThis, which the jnicall_ entry points and all
	 * callbacks dispatch through. The activity argument is not kept.
	 */
	public Cloud(AppActivity pActivity) {
		m_pThis = this;
	}

	/**
	 * Mirrors the static m_Initialized flag, which is set only after a current-player record has
	 * been fetched.
	 */
	public boolean IsSignedIn() {
		return m_Initialized;
	}

	public String GetPlayerID() {
		return m_PlayerID;
	}

	/**
	 * Always null, so jnicall_GetPlayerEmail returns null even after sign-in.
	 */
	public String GetPlayerEmail() {
		return null;
	}

	/**
	 * Reads a slot's bytes and hands them to OnLoadSuccessful. If not signed in, it starts sign-in
	 * instead and reports nothing about the load. A failed open is reported by the failure
	 * listener; continueWith then turns it into a null result, which the complete listener
	 * ignores, so the failure is not reported twice.
	 */
	public void Load(final String SlotID) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (!IsSignedIn()) {
					Signin();
				} else{
					PlayGames.getSnapshotsClient(Cocos2dxHelper.getActivity())
							.open(SlotID, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
							.addOnFailureListener(new OnFailureListener() {
								public void onFailure(@NonNull Exception e) {
									m_pThis.OnLoadUnsuccessful(e.getMessage());
								}
							})
							.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
								public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
									if (task.isSuccessful()) {
										Snapshot s = task.getResult().getData();
										// The timestamp is stored before the read, so it changes
										// even when readFully then fails.
										m_DataLastModified = s.getMetadata().getLastModifiedTimestamp();
										try {
											return s.getSnapshotContents().readFully();
										} catch (IOException e) {
											m_pThis.OnLoadUnsuccessful(e.getMessage());
											return null;
										} finally {
											// Only read, so it is closed without a commit.
											PlayGames.getSnapshotsClient(Cocos2dxHelper.getActivity()).discardAndClose(s);
										}
									} else {
										// The failure listener has reported it.
										return null;
									}
								}
							})
							.addOnCompleteListener(new OnCompleteListener<byte[]>() {
								public void onComplete(@NonNull Task<byte[]> task1) {
									// A null result comes from the read failure or the
									// unsuccessful open, both reported already; what is left is
									// a continuation that failed, such as on a conflict.
									if (task1.isSuccessful() && task1.getResult() != null) {
										m_pThis.OnLoadSuccessful(task1.getResult(), task1.getResult().length);
									} else if (!task1.isSuccessful()) {
										m_pThis.OnLoadUnsuccessful("LoadFailedOrEmpty");
									}
								}
							});
				}
			}
		});
	}

	/**
	 * Writes DataToSave into the slot and commits it. The continuation only pairs the opened
	 * snapshot with the data. The write and commitAndClose happen in the complete listener, and
	 * the commit's own result chooses OnSaveSuccessful or OnSaveUnsuccessful. If not signed in, it
	 * starts sign-in and does not save.
	 */
	public void Save(final String SlotID, final byte[] DataToSave) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (!IsSignedIn()) {
					Signin();
				} else{
					PlayGames.getSnapshotsClient(Cocos2dxHelper.getActivity())
							.open(SlotID, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
							.addOnFailureListener(new OnFailureListener() {
								public void onFailure(@NonNull Exception e) {
									m_pThis.OnSaveUnsuccessful(e.getMessage());
								}
							})
							.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Pair<Snapshot, byte[]>>() {
											  public Pair<Snapshot, byte[]> then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
												  // On a failed open, getResult throws here, so the
												  // continuation task fails and the complete listener
												  // reports the exception's message. A conflict result
												  // has null data and yields a null pair.
												  SnapshotsClient.DataOrConflict<Snapshot> snapshot = task.getResult();

												  if (snapshot != null && snapshot.getData() != null)
													  return new Pair<Snapshot, byte[]>(snapshot.getData(), DataToSave);
												  else
													  return null;
											  }
										  })
							.addOnCompleteListener(new OnCompleteListener<Pair<Snapshot, byte[]>>() {
								  public void onComplete(@NonNull Task<Pair<Snapshot, byte[]>> task) {
									  if (task.isSuccessful() && task.getResult() != null) {
										  Snapshot snapshot = task.getResult().first;
										  byte[] data = task.getResult().second;

										  snapshot.getSnapshotContents().writeBytes(data);

										  // An empty change commits only the contents and leaves
										  // the metadata fields as they are.
										  SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
												  .build();

										  PlayGames.getSnapshotsClient(Cocos2dxHelper.getActivity())
												  .commitAndClose(snapshot, metadataChange)
												  .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
													  public void onComplete(@NonNull Task<SnapshotMetadata> task) {
														  if (task.isSuccessful()) {
															  m_pThis.OnSaveSuccessful();
														  } else {
															  m_pThis.OnSaveUnsuccessful(task.getException().getMessage());
														  }
													  }
												  });
									  } else {
										  // A conflict's null pair arrives with no exception, so
										  // it is reported as UnknownSaveError.
										  String msg = task.getException() != null
												  ? task.getException().getMessage()
												  : "UnknownSaveError";

										  m_pThis.OnSaveUnsuccessful(msg);
									  }
								  }
							  });
				}
			}
		});
	}

	/**
	 * Converts the stored milliseconds to seconds by integer division, for example 12345 becomes
	 * 12. It is 0 until a load has set the timestamp, and again after Init.
	 */
	public long GetLastBackupTime() {
		return m_DataLastModified / 1000;
	}

	/**
	 * Reports through OnChangePending or OnNoChangePending whether the slot's metadata has a
	 * change pending. A failed open also ends in no change pending. If not signed in, it starts
	 * sign-in and reports nothing.
	 */
	public void HasChangePending(final String SlotID) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (!IsSignedIn()) {
					Signin();
				} else{
					PlayGames.getSnapshotsClient(Cocos2dxHelper.getActivity())
							.open(SlotID, true,
									SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
							.addOnFailureListener(new OnFailureListener() {
								@Override
								public void onFailure(@NonNull Exception e) {
									m_pThis.OnNoChangePending();
								}
							})
							.continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>,
									Void>() {
								@Override
								public Void then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>>
														 task) {
									if (!task.isSuccessful()) {
										// The failure listener has reported it.
										return null;
									}
									// A conflict result carries no data; it is reported as no
									// change pending. The snapshot is only read, so it is closed
									// without a commit.
									Snapshot s = task.getResult().getData();
									if (s != null && s.getMetadata().hasChangePending()) {
										m_pThis.OnChangePending();
									} else {
										m_pThis.OnNoChangePending();
									}
									if (s != null)
										PlayGames.getSnapshotsClient(Cocos2dxHelper.getActivity()).discardAndClose(s);
									return null;
								}
							});
				}
			}
		});
	}

	/**
	 * These On* methods post each result to the GL thread, where the native callbacks run.
	 */
	public void OnNoChangePending() {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				CloudNoChangePending();
			}
		});
	}

	public void OnChangePending() {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				CloudChangePending();
			}
		});
	}

	public void OnLoadUnsuccessful(final String Message) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				CloudLoadUnsuccessful(Message);
			}
		});
	}

	/**
	 * The runnable delivers its own load's data, so a second load finishing before it runs does not
	 * replace what the first one delivers.
	 */
	public void OnLoadSuccessful(final byte[] LoadData, final int Length) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				CloudLoadSuccessful(LoadData, Length);
			}
		});
	}

	public void OnSaveUnsuccessful(final String Message) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				CloudSaveUnsuccessful(Message);
			}
		});
	}

	public void OnSaveSuccessful() {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				CloudSaveSuccessful();
			}
		});
	}

	/**
	 * If posting to the GL thread throws, the native callback is called directly on the current
	 * thread. Exceptions from the callback are swallowed on both paths.
	 */
	public void OnUnsuccessful() {
		try {
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				public void run() {
					try {
						CloudLoginUnsuccessful();
					} catch(Exception e) {
					}
				}
			});
		} catch(Exception e) {
			try {
				CloudLoginUnsuccessful();
			} catch(Exception f) {
			}
		}
	}

	/**
	 * Exceptions from the native callback are swallowed. The post itself is not wrapped.
	 */
	public void OnSuccessful() {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				try {
					CloudLoginSuccessful();
				} catch(Exception e) {
				}
			}
		});
	}

	public String GetDisplayName() {
		return m_PlayerName;
	}

	/**
	 * Runs interactive sign-in. If the player is authenticated, it fetches the current player to
	 * fill m_PlayerName and m_PlayerID, sets m_Initialized and calls OnSuccessful. Each failing
	 * branch, including an exception while starting the request, clears m_IsSigningIn and calls
	 * OnUnsuccessful. m_IsSigningIn is set before the work is posted, so jnicall_Signin ignores
	 * repeat calls until one outcome has been reported.
	 */
	public void Signin() {
		m_IsSigningIn = true;
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					PlayGames.getGamesSignInClient(Cocos2dxHelper.getActivity()).signIn()
							.addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
								public void onComplete(@NonNull Task<AuthenticationResult> task) {
									if (task.isSuccessful() && task.getResult() != null) {
										AuthenticationResult authResult = task.getResult();
										if (authResult.isAuthenticated()) {

											PlayGames.getPlayersClient(Cocos2dxHelper.getActivity())
													.getCurrentPlayer()
													.addOnCompleteListener(new OnCompleteListener<Player>() {
														@Override
														public void onComplete(@NonNull Task<Player> task) {
															if (task.isSuccessful() && task.getResult() != null) {
																try {
																	m_Initialized = true;
																	m_IsSigningIn = false;
																	m_PlayerName = task.getResult().getDisplayName();
																	m_PlayerID = task.getResult().getPlayerId();
																	m_pThis.OnSuccessful();
																} catch(Exception e) {
																	m_IsSigningIn = false;
																	m_pThis.OnUnsuccessful();
																}
															} else {
																m_IsSigningIn = false;
																m_pThis.OnUnsuccessful();
															}
														}
													});
										} else {
											m_IsSigningIn = false;
											m_pThis.OnUnsuccessful();
										}
									} else {
										m_IsSigningIn = false;
										m_pThis.OnUnsuccessful();
									}
								}
							});
				} catch(Exception e) {
					m_IsSigningIn = false;
					m_pThis.OnUnsuccessful();
				}
			}
		});
	}

	/**
	 * Silent sign-in check. It does nothing while a sign-in is in progress; otherwise it
	 * initializes the SDK and asks whether the user is already authenticated, then follows the
	 * same player fetch as Signin. An unauthenticated result reports OnUnsuccessful without
	 * prompting. It resets m_DataLastModified, so GetLastBackupTime returns 0 until the next load.
	 */
	private void Init() {
		if (m_IsSigningIn)
			return;

		m_IsSigningIn = true;
		m_DataLastModified = 0;

		PlayGamesSdk.initialize(Cocos2dxHelper.getActivity());
		PlayGames.getGamesSignInClient(Cocos2dxHelper.getActivity()).isAuthenticated()
				.addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
					public void onComplete(@NonNull Task<AuthenticationResult> task) {
						if (task.isSuccessful() && task.getResult() != null) {
							AuthenticationResult authResult = task.getResult();
							if (authResult.isAuthenticated()) {
								PlayGames.getPlayersClient(Cocos2dxHelper.getActivity())
										.getCurrentPlayer()
										.addOnCompleteListener(new OnCompleteListener<Player>() {
											@Override
											public void onComplete(@NonNull Task<Player> task) {
												if (task.isSuccessful() && task.getResult() != null) {
													try {
														m_Initialized = true;
														m_IsSigningIn = false;

														m_PlayerName = task.getResult().getDisplayName();
														m_PlayerID = task.getResult().getPlayerId();
														m_pThis.OnSuccessful();
													} catch(Exception e) {
														m_IsSigningIn = false;
														m_pThis.OnUnsuccessful();
													}
												} else {
													m_IsSigningIn = false;
													m_pThis.OnUnsuccessful();
												}
											}
										});
							} else {
								m_IsSigningIn = false;
								m_pThis.OnUnsuccessful();
							}
						} else {
							m_IsSigningIn = false;
							m_pThis.OnUnsuccessful();
						}
					}
				});
	}

	/**
	 * Does nothing when no instance has been constructed.
	 */
	static public void jnicall_Init() {
		if (m_pThis != null)
			m_pThis.Init();
	}

	/**
	 * Returns without action while a sign-in or an Init check is running, and once signed in.
	 */
	static public void jnicall_Signin() {
		if (m_IsSigningIn)
			return;

		if (m_Initialized)
			return;

		m_pThis.Signin();
	}

	/**
	 * This getter and the ones below return null, false or 0 until sign-in has finished, without
	 * calling the instance.
	 */
	static public String jnicall_GetDisplayName() {
		if (m_Initialized) {
			return m_pThis.GetDisplayName();
		}

		return null;
	}

	static public boolean jnicall_IsSignedIn() {
		if (m_Initialized) {
			return m_pThis.IsSignedIn();
		}

		return false;
	}

	static public String jnicall_GetPlayerEmail() {
		if (m_Initialized) {
			return m_pThis.GetPlayerEmail();
		}

		return null;
	}

	static public String jnicall_GetPlayerID() {
		if (m_Initialized) {
			return m_pThis.GetPlayerID();
		}

		return null;
	}

	/**
	 * Before sign-in the failure is reported at once as NotInitialized, by the same GL-thread path
	 * as an ordinary load failure. jnicall_Save does the same.
	 */
	static public void jnicall_Load(String SlotID) {
		if (m_Initialized) {
			m_pThis.Load(SlotID);
		}
		else {
			m_pThis.OnLoadUnsuccessful("NotInitialized");
		}
	}

	static public void jnicall_Save(String SlotID, byte[] DataToSave) {
		if (m_Initialized) {
			m_pThis.Save(SlotID, DataToSave);
		}
		else {
			m_pThis.OnSaveUnsuccessful("NotInitialized");
		}
	}

	/**
	 * Before sign-in this reports no change pending rather than an error.
	 */
	static public void jnicall_HasChangePending(String SlotID) {
		if (m_Initialized) {
			m_pThis.HasChangePending(SlotID);
		}
		else {
			m_pThis.OnNoChangePending();
		}
	}

	static public long jnicall_GetLastBackupTime() {
		if (m_Initialized) {
			return m_pThis.GetLastBackupTime();
		}

		return 0;
	}

	/**
	 * Static state shared by the instance methods, their task callbacks and the jnicall_ entry
	 * points. m_Initialized and m_IsSigningIn gate the entry points.
	 */
	static Cloud m_pThis;
	static private long m_DataLastModified = 0;
	static String m_PlayerName = null;
	static String m_PlayerID = null;
	static boolean m_Initialized = false;
	static boolean m_IsSigningIn = false;

	/**
	 * Native callbacks into the game. They are called only from the runnables the On* methods
	 * post, and directly from OnUnsuccessful when posting fails.
	 */
	private static native void CloudLoginSuccessful();
	private static native void CloudLoginUnsuccessful();
	private static native void CloudSaveSuccessful();
	private static native void CloudSaveUnsuccessful(String Message);
	private static native void CloudLoadSuccessful(byte[] LoadData, int Length);
	private static native void CloudLoadUnsuccessful(String Message);
	private static native void CloudDeleteSuccessful();
	private static native void CloudDeleteUnsuccessful(String Message);
	private static native void CloudNoChangePending();
	private static native void CloudChangePending();
}
