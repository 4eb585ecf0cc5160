/*
 * Builds the raw arrays a textured triangle mesh needs: short index lists that split rings of
 * vertices or separate quads into triangles, plus per-vertex texture coordinates and RGBA colours.
 * Each method allocates a new array from the counts passed in and fills it from a small repeating
 * template. Index values are cast to short, so they wrap past 32767.
 */
package interstellar.flight;

/*
* A library of useful, reusable methods.
*/
public class TheLibrary {
	
		public static short[] createIndicesTunnel (int numberOfVertexesX, int numberInRow) {
			short[] indices = new short[numberOfVertexesX*6];
			short row=0; int count = 0;
			
			// For each column c, the quad between this ring and the next becomes triangles (c,
			// n+c, n+c+1) and (c, n+c+1, c+1), six entries per column.
			int[] template = new int[numberInRow*6];
			for (int column=0; column<numberInRow; column++) {
				template[count]=column;
				template[count+1]=numberInRow+column;
				template[count+2]=numberInRow+column+1;
				template[count+3]=column;
				template[count+4]=numberInRow+column+1;
				template[count+5]=column+1;
				count+=6;
			}
			// The last column's "+1" entries would point one past the ring, so they are sent back
			// to column 0 of this ring (0) or the next (n), closing the tube; with n=4 the last
			// six entries become 3,7,4,3,4,0.
			template[template.length-1]=0;
			template[template.length-2]=numberInRow;
			template[template.length-4]=numberInRow;
			
	  		    for (int i=0; i< indices.length; i++) {
	  		    	if (i < indices.length) {
	  		    		indices[i]= (short) (template[i % template.length] + (row*numberInRow));
	  		    	}
	  		    	// row rises only after the first entry of a new block is written, so that
	  		    	// entry still carries the previous ring's offset.
	  		    	if ( ((i % template.length) == 0) && (i != 0) ) {
	  		    		row++;
	  		    	}
	  		    }
	  		    // Overwrites the first entry of each later block with block number times
	  		    // numberInRow; with n=4, indices[24] goes from 0 to 4 and indices[48] from 4 to 8.
	  		    int adder=numberInRow;
	  		    int adjuster = numberInRow * 6;
	  		    for (int j=0; j<(indices.length-(adjuster)); j+=adjuster){   
	  		    	indices[adjuster+j]=(short)adder;
	  		    	adder+=numberInRow;
	  		    }

	  		    return indices;
	  	  }
		
		
		// same as createIndicesTunnel, but sized numberOfVertexesX*3
		public static short[] createIndices (int numberOfVertexesX, int numberInRow) {
			// Half the length of createIndicesTunnel, so the same arguments yield half as many
			// rings of triangles.
			short[] indices = new short[numberOfVertexesX*3];
			short row=0; int count = 0;
			
			int[] template = new int[numberInRow*6];
			for (int column=0; column<numberInRow; column++) {
				template[count]=column;
				template[count+1]=numberInRow+column;
				template[count+2]=numberInRow+column+1;
				template[count+3]=column;
				template[count+4]=numberInRow+column+1;
				template[count+5]=column+1;
				count+=6;
			}
			template[template.length-1]=0;
			template[template.length-2]=numberInRow;
			template[template.length-4]=numberInRow;
			
	  		    for (int i=0; i< indices.length; i++) {
	  		    	if (i < indices.length) {
	  		    		indices[i]= (short) (template[i % template.length] + (row*numberInRow));
	  		    	}
	  		    	if ( ((i % template.length) == 0) && (i != 0) ) {
	  		    		row++;
	  		    	}
	  		    }
	  		    int adder=numberInRow;
	  		    int adjuster = numberInRow * 6;
	  		    for (int j=0; j<(indices.length-(adjuster)); j+=adjuster){   
	  		    	indices[adjuster+j]=(short)adder;
	  		    	adder+=numberInRow;
	  		    }

	  		    return indices;
	  	  }
		
		
		
		// creates the indices necessary for a certain number of quads
		public static short[] createQuadIndices (int numberOfVertexesX) {
			short template[] = new short[]{0,1,2,0,2,3};
			// the first row of indexes will be template

			short increase=0; short[] indices = new short[numberOfVertexesX*3];
			// Each pass writes one quad, triangles (0,1,2) and (0,2,3) offset by 4 per quad, with
			// guards dropping a partial tail; numberOfVertexesX=4 gives 0,1,2,0,2,3,4,5,6,4,6,7.
			for (int j=0; j< indices.length; j+=6) {
				if (j+0 < indices.length) {
					indices[j+0]=(short)(template[0]+increase);
				}
				if (j+1 < indices.length) {
					indices[j+1]=(short)(template[1]+increase);
				}
				if (j+2 < indices.length) {
					indices[j+2]=(short)(template[2]+increase);
				}
				if (j+3 < indices.length) {
					indices[j+3]=(short)(template[3]+increase);
				}
				if (j+4 < indices.length) {
					indices[j+4]=(short)(template[4]+increase);
				}
				if (j+5 < indices.length) {
					indices[j+5]=(short)(template[5]+increase);
				}
				increase+=4;
			}
			return indices;
		}
		
		// creates the texels (two floats each) for 'numberOfVertices' quad vertices
		public static float[] createQuadTexels (int numberOfVertices) {
			int texelLength = numberOfVertices*2;
			float[] texels = new float[texelLength];
			float[] texelTemplate = new float[]{0.0f,1.0f,
				0.0f,0.0f,1.0f,0.0f,1.0f,1.0f};
			int counter=0;
			// Without bounds checks, numberOfVertices must be a multiple of 4 or the last block
			// writes past the end and throws.
			for (int j=0; j< texelLength; j+=8) {
				texels[0+counter]=texelTemplate[0]; texels[1+counter]=texelTemplate[1]; 
				texels[2+counter]=texelTemplate[2]; texels[3+counter]=texelTemplate[3]; 
				texels[4+counter]=texelTemplate[4]; texels[5+counter]=texelTemplate[5]; 
				texels[6+counter]=texelTemplate[6]; texels[7+counter]=texelTemplate[7];
				counter+=8;
			}
			return texels;
		}
		
		// creates the colors (four floats each) for 'numberOfVertices' quad vertices
		public static float[] createQuadColors (int numberOfVertices) {
			float[] colors = new float[numberOfVertices*4];
			int offset=0;
			// Every vertex gets RGBA 1.0, 0.5, 0.5, 0.5; once offset passes the end, the guards
			// skip further writes.
			for (int i=0; i< colors.length; i++) {
			    if (offset + 0 < colors.length) {
			    	colors[offset + 0] = 1.0f;
			    }
			    if (offset + 1 < colors.length) {
			    	colors[offset + 1] = 0.5f;
			    }
			    if (offset + 2 < colors.length) {
			    	colors[offset + 2] = 0.5f;
			    }
			    if (offset + 3 < colors.length) {
			    	colors[offset + 3] = 0.5f;
			    }
			    offset += 4;
			}
			return colors;
		}

}
