/*
 * A particle drawn as a textured micro3d primitive through the shared Scene.models entry 3. emit
 * places it near a point and launches it along the emitter's angle in the x-y plane with upward z
 * speed. render orients the model from the current velocity and draws it through the renderer's
 * camera transform.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Texture;

final class SpriteParticle extends Particle {
    private final ParticleSystem system;

    SpriteParticle(ParticleSystem system) {
        super(system);
        this.system = system;
    }

    @Override
    protected final void emit(int[] position, int life) {
        super.modelIndex = 3;
        this.life = life;
        for (int i = 0; i < 3; i++) {
            // Java's % keeps the dividend's sign, so each axis gets a jitter from -14 to 14.
            super.position[i] = position[i] + (Main.random.nextInt() % 15);
        }
        // Speed ranges from 15 to 29.
        int speed = 15 + Math.abs(Main.random.nextInt() % 15);
        // Converts the emitter's angle from degrees to radians.
        float rotation = ((2.0f * (this.system.emitter.angle * 3.1415927f)) / 360.0f);
        if (this.system.emitter.mirrored) {
            // Mirroring flips the sign of both x and y components.
            super.velocity[0] = -((float)(speed * Math.sin(rotation)));
            super.velocity[1] = (float)(speed * Math.cos(rotation));
        } else {
            super.velocity[0] = (float)(speed * Math.sin(rotation));
            super.velocity[1] = -((float)(speed * Math.cos(rotation)));
        }
        // Upward speed from 15 to 29, which gravity in update then reduces by 3 each step.
        super.velocity[2] = Math.abs(15 + Math.abs(Main.random.nextInt() % 15));
    }

    @Override
    protected final void render(SceneRenderer renderer) {
        if (this.life < 0) {
            return;
        }
        Scene.models[super.modelIndex].transform.reset();
        // The ratio is z velocity over sqrt(vz² + (vx+vy)²), so x and y speeds are added before
        // squaring. Non-mirrored emitters reflect the result about 180, and either side negates it
        // while the particle is not rising.
        float angle = MathUtil.toAngle(super.velocity[2] / Math.sqrt(super.velocity[2] * super.velocity[2] + (super.velocity[0] + super.velocity[1]) * (super.velocity[0] + super.velocity[1])));
        if (this.system.emitter.mirrored) {
            if (!(super.velocity[2] > 0.0f)) {
                angle = -angle;
            }
        } else {
            angle = 180.0f - angle;
            if (!(super.velocity[2] > 0.0f)) {
                angle = -angle;
            }
        }
        Scene.models[super.modelIndex].transform.rotate(1.0f, 0.0f, 0.0f, angle);
        Scene.models[super.modelIndex].transform.translate(super.position[0], super.position[1], super.position[2]);
        Material model = Scene.models[super.modelIndex];
        // Sprite rotation in degrees, stored in 4096 units per full turn
        float spriteAngle = 0.0f;
        // A non-zero value is read only when the transform type is 2; otherwise the angle stays 0.
        if (model.transform.type == 2) {
            spriteAngle = model.transform.getValue(3);
        }
        // 90 degrees becomes 1024.
        model.uvRect[2] = (int) (spriteAngle * 4096.0f / 360.0f);
        Texture texture = (Texture) model.source.getContent();
        // A fresh copy of the camera transform per particle, so multiplying by the model transform
        // leaves the renderer's camera unchanged.
        AffineTrans trans = new AffineTrans(renderer.cameraTrans);
        trans.mul(model.transform.getTransform());
        renderer.figureLayout.setAffineTrans(trans);
        renderer.graphics3D.renderPrimitives(texture, 0, 0, renderer.figureLayout, renderer.effect, model.blendMode, 1,
                model.origin, model.scale, model.uvRect, model.zeroOffset);
    }
}
