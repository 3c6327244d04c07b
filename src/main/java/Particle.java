/**
 * Base for a particle with float position and velocity and a life counter. update adds velocity to
 * position and then adds a constant gravity of -3 on z to velocity, but only while life is
 * non-negative. Life drops on every call, dead or not, and the result tells whether the particle
 * is still alive.
 */
abstract class Particle {
    protected int modelIndex;
    protected int life;
    protected float[] position = {0.0f, 0.0f, 0.0f};
    protected float[] velocity = {0.0f, 0.0f, 0.0f};
    private float[] gravity = {0.0f, 0.0f, -3.0f};

    Particle(ParticleSystem system) {
    }

    abstract void emit(int[] position, int life);

    abstract void render(SceneRenderer renderer);

    protected final boolean update() {
        if (this.life >= 0) {
            this.position[0] += this.velocity[0];
            this.position[1] += this.velocity[1];
            this.position[2] += this.velocity[2];
            this.velocity[0] += this.gravity[0];
            this.velocity[1] += this.gravity[1];
            this.velocity[2] += this.gravity[2];
        }
        this.life--;
        return this.life >= 0;
    }
}
