package com.dorvivia.swiperight.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivia.swiperight.Utils.ApiClient;
import com.swipethat.autoliker.R;

import java.util.Random;

import unnamed.FragmentFinishRunnable;
import unnamed.RewardRevealRunnable;

/**
 * A gift of likes: revealed after a short wait, granted once by "Get It!", then the screen closes.
 */
public class RandomRewardActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PlaceholderFragment())
                    .commit();
        }
    }

    public static class PlaceholderFragment extends Fragment implements View.OnClickListener {

        static final int[] REWARDS = {10, 25, 50, 100};

        private View giftProgress;
        private TextView giftValue;
        private Button revealButton;
        private int reward;
        private boolean granted = false;
        private Handler handler;

        public static View getGiftProgress(PlaceholderFragment fragment) {
            return fragment.giftProgress;
        }

        public static View getGiftValue(PlaceholderFragment fragment) {
            return fragment.giftValue;
        }

        public static Button getRevealButton(PlaceholderFragment fragment) {
            return fragment.revealButton;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            handler = new Handler();
            reward = REWARDS[new Random().nextInt(REWARDS.length)];
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_random_reward, container, false);
            giftProgress = view.findViewById(R.id.reward_gift_progress);
            giftValue = (TextView) view.findViewById(R.id.reward_gift_value);
            giftValue.setText(getString(R.string.reward_value, reward));
            revealButton = (Button) view.findViewById(R.id.reward_reveal_button);
            revealButton.setOnClickListener(this);

            handler.postDelayed(new RewardRevealRunnable(this), 3000);
            return view;
        }

        @Override
        public void onClick(View v) {
            // only once the gift is revealed, and only once
            if (giftValue.getVisibility() != View.VISIBLE || granted) {
                return;
            }
            granted = true;
            ApiClient.getInstance().likesLeft += reward;
            ApiClient.getInstance().mEditor.putInt("likes_left", ApiClient.getInstance().likesLeft);
            ApiClient.getInstance().mEditor.apply();
            Toast.makeText(getActivity(), getString(R.string.reward_granted, reward), Toast.LENGTH_SHORT).show();

            handler.postDelayed(new FragmentFinishRunnable(this), 1000);
        }
    }
}
