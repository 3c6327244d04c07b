/**
 * Owns a pool of 150 SpriteParticle objects tied to one emitter entity, whose angle and mirroring
 * the particles read. emit revives up to 20 dead particles (life below zero) at the given position
 * with life 10, ignoring value and param. updateParticles steps every particle and records whether
 * any is alive; renderParticles asks each one to draw, and dead ones skip themselves.
 */
public final class ParticleSystem {
    private int activeCount;
    private Particle[] particles = new SpriteParticle[150];
    public GameEntity emitter;
    private boolean anyAlive;

    public ParticleSystem(GameEntity owner) {
        this.emitter = owner;
        for (int i = 0; i < this.particles.length; i++) {
            this.particles[i] = new SpriteParticle(this);
        }
    }

    public final void emit(int[] position, int value, int param) {
        this.activeCount = 20;
        if (this.activeCount > 150) {
            this.activeCount = 150;
        }
        int spawned = 0;
        for (int i = 0; i < 150; i++) {
            if (this.particles[i].life < 0 && spawned < 20) {
                this.particles[i].emit(position, 10);
                spawned++;
            }
        }
    }

    public final void updateParticles() {
        this.anyAlive = false;
        for (int i = 0; i < 150; i++) {
            this.anyAlive = this.particles[i].update() || this.anyAlive;
        }
    }

    public final void renderParticles(SceneRenderer renderer) {
        for (int i = 0; i < 150; i++) {
            this.particles[i].render(renderer);
        }
    }
}
