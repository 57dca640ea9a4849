/*
 * Runs one of four handlers chosen by branch. The five Object fields hold different types in each
 * case and are cast on use. Branch 0 starts a TogglePlaybackCoroutine through V2.F_2.w, and branch
 * 1 handles a heart reaction. Branch 2 reports a story id and keeps the story index in range. Any
 * other value hands a sync event to ChatRepository.processIncomingSyncEventAction.
 */
package app.chat.ui2;

import java.util.List;

import O.e0_2;
import win.sigao.app.data.ChatRepository;
import win.sigao.app.data.StoryItem;
import win.sigao.app.data.ThreadMessage;

public final class ChatMessageAction implements M2.a_2 {
	public final int branch;
	public final Object repository;
	public final Object thread;
	public final Object stateSink;
	public final Object callback;
	public final Object scrollState;

	/**
	 * Fixes branch 0. Its arguments come in a different order from the general constructor
	 * (callback before scrollState and stateSink), so match them by name.
	 */
	public ChatMessageAction(a3.c_2 repository, e0_2 thread, M2.a_2 callback, O.c0_2 scrollState, e0_2 stateSink) {
		branch = 0;
		this.repository = repository;
		this.thread = thread;
		this.callback = callback;
		this.scrollState = scrollState;
		this.stateSink = stateSink;
	}

	public ChatMessageAction(Object repository, Object thread, Object stateSink, Object callback, Object scrollState, int branch) {
		this.branch = branch;
		this.repository = repository;
		this.thread = thread;
		this.stateSink = stateSink;
		this.callback = callback;
		this.scrollState = scrollState;
	}

	@Override
	public final Object invoke() {
		switch(this.branch) {
			case 0:
				V2.F_2.w((a3.c_2)this.repository, null, null, new TogglePlaybackCoroutine(null, (M2.a_2)this.callback, (O.c0_2)this.scrollState, (e0_2)this.thread, (e0_2)this.stateSink), 3);
				return z2.p_2.a;
			case 1:
				// Branch 1 raises the O.i0_2 counter held in callback by one before the reaction
				// check, so the count rises even when no heart is added.
				O.i0_2 counter = (O.i0_2)this.callback;
				counter.h(counter.g() + 1);
				((o0.b_2)this.repository).a(0);
				// Add a heart only when neither this user nor "self" has reacted with one yet
				List reactors = (List)((ThreadMessage)this.thread).getReactions().get("heart");
				// For example, reactors ["u1"] with scrollState "u2" sends "heart", while ["self"]
				// or ["u2"] sends nothing; a missing list also sends it.
				if(reactors == null || !reactors.contains((String)this.scrollState) && !reactors.contains("self")) {
					((M2.c_2)this.stateSink).invoke("heart");
				}

				return z2.p_2.a;
			case 2:
				String storyId = ((StoryItem)this.repository).getStoryId();
				((M2.c_2)this.thread).invoke(storyId);
				// A list with one story or none makes callback run instead of moving the index.
				if(((List)this.stateSink).size() <= 1) {
					((M2.a_2)this.callback).invoke();
				} else {
					O.i0_2 index = (O.i0_2)this.scrollState;
					// When the index is at or beyond A2.n_2.d0 of the list, it becomes that value
					// minus one, floored at 0; for example, d0 giving 4 with index 4 yields 3.
					if(index.g() >= A2.n_2.d0((List<?>)this.stateSink)) {
						int last = A2.n_2.d0((List<?>)this.stateSink) - 1;
						StoryScreen.setIndexState(index, last < 0?0:last);
					}
				}

				return z2.p_2.a;
			default:
				// Any branch other than 0 to 2 lands here, with a repository, three strings and a
				// byte array in the fields.
				return ChatRepository.processIncomingSyncEventAction((ChatRepository)this.repository, (String)this.thread, (String)this.stateSink, (String)this.callback, (byte[])this.scrollState);
		}
	}
}
