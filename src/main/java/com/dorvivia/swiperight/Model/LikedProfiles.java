package com.dorvivia.swiperight.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The liked and passed profiles, oldest first.
 */
public class LikedProfiles {

    public List<Profile> profiles = new ArrayList<>();
}
