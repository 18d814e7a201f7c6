package app.health.dto;

/** Specimen a blood glucose reading was taken from. */
public enum SpecimenSource {
  INTERSTITIAL_FLUID,
  CAPILLARY_BLOOD,
  PLASMA,
  SERUM,
  TEARS,
  WHOLE_BLOOD,
  UNKNOWN
}
