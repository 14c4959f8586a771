package com.sellaren.ips.internal.obfuscated;

public class StepConstraintHandler implements StepConstraint {

    protected MapModel mapModel;
    protected MapProfile profile;

    public StepConstraintHandler(MapModel mapModel, MapProfile profile) {
        this.mapModel = mapModel;
        this.profile = profile;
    }

    /**
     * Overwrites the weight rather than scaling it. Off the route it is 1e-12, at a penalized
     * dead end 0, and 1 otherwise. The step is not read.
     */
    @Override
    public void applyConstraint(ParticleState particleState, Step step) {
        double penalty;
        NetPosition pos = particleState.getPosition();
        NodeInfo nodeInfo = this.mapModel.getLink(pos.getLinkId());
        if (!this.mapModel.isOnRoute(pos, this.profile.getSnapDistance())) {
            penalty = 1.0E-12d;
        } else if (nodeInfo.deadEnd && this.profile.isPenalizeDeadEnds()) {
            penalty = 0.0d;
        } else {
            penalty = 1.0d;
        }
        particleState.setWeight(penalty);
    }
}
