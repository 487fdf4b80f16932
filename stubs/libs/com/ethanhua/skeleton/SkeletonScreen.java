// Stand-in for the Skeleton library (com.ethanhua.skeleton), which no registry serves.
// Written from the app's calls only.
package com.ethanhua.skeleton;

/**
 * A shown skeleton; hide() puts the real adapter back.
 */
public interface SkeletonScreen {

    void hide();
}
