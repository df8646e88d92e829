package FenvaTor.Rib.Animation.Resources;

import java.util.ListResourceBundle;

/**
 * This class does not need to be translated, since it merely serves as
 * a database of keywords. If translation is required this must be done at
 * the user interface component.
 */
public class RIBStatementsRsrc extends ListResourceBundle
{
	/**
	 * Keys are the lowercase forms used for lookup, and values keep the statement's own
	 * capitalisation. "attribute" appears twice with one value, so a key lookup sees it once while
	 * index access sees two rows.
	 */
	private Object[][] contents =  
	{
		// Header element list
		{"option", "Option"},
		{"display", "Display"},

		// Projection statement
		{"projection", "Projection"},

		// RenderMan Basic Imaging Model list
		{"format", "Format"},
		{"shutter", "Shutter"},
		{"depthoffield", "DepthOfField"},
		{"motionbegin", "MotionBegin"},
		{"motionend", "MotionEnd"},
		{"framebegin", "FrameBegin"},
		{"frameend", "FrameEnd"},
		{"shadingrate", "ShadingRate"},
		{"shadinginterpolation", "ShadingInterpolation"},
		{"maketexture", "MakeTexture"},
		{"makeshadow", "MakeShadow"},
		{"objectbegin", "ObjectBegin"},
		{"objectinstance", "ObjectInstance"},
		{"objectend", "ObjectEnd"},
		{"solidbegin", "SolidBegin"},
		{"solidend", "SolidEnd"},
		{"translate", "Translate"},
		{"rotate", "Rotate"},
		{"scale", "Scale"},
		{"skew", "Skew"},
		{"transformbegin", "TransformBegin"},
		{"transformend", "TransformEnd"},
		{"attributebegin", "AttributeBegin"},
		{"attributeend", "AttributeEnd"},
		{"worldbegin", "WorldBegin"},
		{"worldend", "WorldEnd"},
		{"lightsource", "LightSource"},
		{"surface", "Surface"},
		{"displacement", "Displacement"},
		{"atmosphere", "Atmosphere"},
		{"attribute", "Attribute"},
		{"color", "Color"},
		{"opacity", "Opacity"},
		{"disk", "Disk"},
		{"cylinder", "Cylinder"},
		{"sphere", "Sphere"},
		{"torus", "Torus"},
		{"cone", "Cone"},
		{"paraboloid", "Paraboloid"},
		{"hyperboloid", "Hyperboloid"},
		{"polygon", "Polygon"},
		{"generalpolygon", "GeneralPolygon"},
		{"pointspolygons", "PointsPolygons"},
		{"pointsgeneralpolygons", "PointsGeneralPolygons"},

		// RenderMan Extended Imaging Model list
		{"declare", "Declare"},
		{"cropwindow", "CropWindow"},
		{"clipping", "Clipping"},

		// Pixel Control list
		{"pixelvariance", "PixelVariance"},
		{"pixelsamples", "PixelSamples"},
		{"pixelfilter", "PixelFilter"},

		// Global Control list
		{"exposure", "Exposure"},
		{"imager", "Imager"},
		{"quantize","Quantize"},

		// Pixel Filtering list
		{"gaussianfilter", "GaussianFilter"},
		{"boxfilter", "BoxFilter"},
		{"trianglefilter", "TriangleFilter"},
		{"catmullromfilter", "CatmullRomFilter"},
		{"sincfilter", "SincFilter"},

		// Hidden Surface Hiding items list
		{"hider", "Hider"},
		{"colorsamples", "ColorSamples"},
		{"relativedetail", "RelativeDetail"},

		// Primitive Variables list
		{"texturecoordinates","TextureCoordinates"},

		// Light Sources list
		{"arealightsource", "AreaLightSource"},
		{"illuminate", "Illuminate"},

		// Rendering Attributes list
		{"interior", "Interior"},
		{"matte", "Matte"},
		{"bound", "Bound"},
		{"detail", "Detail"},
		{"detailrange", "DetailRange"},
		{"geometricapproximation", "GeometricApproximation"},
		{"orientation", "Orientation"},
		{"sides", "Sides"},

		// Geometric Transformations list
		{"identity", "Identity"},
		{"transform", "Transform"},
		{"concattransform", "ConcatTransform"},
		{"perspective", "Perspective"},

		// Indirect Geometric Primitives list
		{"deformation", "Deformation"},
		{"coordinatesystem", "CoordinateSystem"},
		{"attribute", "Attribute"},

		// Geometric Primitives list
		{"basis", "Basis"},
		{"patch", "Patch"},
		{"patchmesh", "PatchMesh"},
		{"nupatch", "NuPatch"},
		{"trimcurve", "TrimCurve"},
		{"procedural", "Procedural"},
		{"geometry", "Geometry"},

		// Texture map making list
		{"makebump", "MakeBump"},
		{"makelatlongenvironment", "MakeLatLongEnvironment"},
		{"makecubefaceenvironment", "MakeCubeFaceEnvironment"}
	};
	/**
	 * Returns the live array, not a copy. The bundle reads it only once to build its key table, so
	 * later edits reach getKey and getContent but not getString.
	 */
	public Object[][] getContents()
	{
		return contents;
	};
	/**
	 * Counts rows, so a repeated key counts each time it appears.
	 */
	public int getNumItems() 
	{
			return contents.length;
	}
	/**
	 * item must lie in 0 to getNumItems() - 1 or the array access throws. The cast holds because
	 * every entry is a String.
	 */
	public String getKey(int item) 
	{
			return (String)contents[item][0];
	}
	/**
	 * Takes the same index range as getKey and returns the value from that row.
	 */
	public String getContent(int item) 
	{
			return (String)contents[item][1];
	}
}
