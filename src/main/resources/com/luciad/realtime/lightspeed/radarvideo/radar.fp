#version 330 compatibility
// Tiled radar video: each tile texel holds (time in s, level) of one range cell of one angular bin.
uniform sampler2D uTexture;
uniform mat3 uTextureTransform;

uniform float uMaxSubPixelSamples;
uniform float uMaxMSAASamples;
uniform vec4 uBlipColor;
uniform vec4 uAfterglowColor;
uniform vec4 uBackgroundColor;
uniform float uBlipAfterglow;
uniform float uPower;
uniform float uThreshold;
uniform float uRange;
uniform float uTime;
uniform float uCurrentAzimuth;

in vec2 vRadarPosition;

void main() {
  float distance = length(vRadarPosition);
  if (distance > uRange) {
    discard;
  }
  float azimuth = mod(degrees(atan(vRadarPosition.x, vRadarPosition.y)) + 360.0, 360.0);
  vec3 tile = uTextureTransform * vec3(distance / uRange, azimuth / 360.0, 1.0);
  if (any(lessThan(tile.xy, vec2(0.0))) || any(greaterThan(tile.xy, vec2(1.0)))) {
    discard;
  }
  vec2 blip = texture(uTexture, tile.xy).rg;
  float age = uTime - blip.r;
  float fade = blip.r < 0.0 ? 0.0 : clamp(1.0 - age / max(uBlipAfterglow, 1e-6), 0.0, 1.0);
  float level = blip.g > uThreshold ? pow(blip.g, 1.0 / max(uPower, 1e-6)) : 0.0;
  vec4 blipColor = mix(uAfterglowColor, uBlipColor, fade);
  gl_FragColor = mix(uBackgroundColor, blipColor, level * fade);
}
