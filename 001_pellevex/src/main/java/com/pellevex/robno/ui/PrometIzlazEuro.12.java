package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.Util;

import java.awt.Color;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Entry form for an outgoing line with up to twenty size rows. Each row has a size name, a
 * quantity and a stock field. The fields only hold values loaded for the current item until
 * naEkranTab2 copies them to the screen.
 */
public class PrometIzlazEuro extends PrometFrame {

  private String psopis = "";
  private double kompak = 0;
  private double bod = 0;
  private String jm = "";
  private double pdv = 0;
  private int sifran = 0;
  private String serija = "";
  private String nomenNaziv = "";
	/**
	 * vel1 to vel10 have no initial value and stay null until set; vel11 to vel20 start empty.
	 */
	private String vel1;
	private String vel2;
	private String vel3;
	private String vel4;
	private String vel5;
	private String vel6;
	private String vel7;
	private String vel8;
	private String vel9;
	private String vel10;
	private String vel11="";
	private String vel12="";
	private String vel13="";
	private String vel14="";
	private String vel15="";
	private String vel16="";
	private String vel17="";
	private String vel18="";
	private String vel19="";
	private String vel20="";
	private double v1_zal = 0;
	private double v2_zal = 0;
	private double v3_zal = 0;
	private double v4_zal = 0;
	private double v5_zal = 0;
	private double v6_zal = 0;
	private double v7_zal = 0;
	private double v8_zal = 0;
	private double v9_zal = 0;
	private double v10_zal = 0;
	private double v11_zal = 0;
	private double v12_zal = 0;
	private double v13_zal = 0;
	private double v14_zal = 0;
	private double v15_zal = 0;
	private double v16_zal = 0;
	private double v17_zal = 0;
	private double v18_zal = 0;
	private double v19_zal = 0;
	private double v20_zal = 0;
	private JTextField txtV1_Zal;
	private JTextField txtV2_Zal;
	private JTextField txtV3_Zal;
	private JTextField txtV4_Zal;
	private JTextField txtV5_Zal;
	private JTextField txtV6_Zal;
	private JTextField txtV7_Zal;
	private JTextField txtV8_Zal;
	private JTextField txtV9_Zal;
	private JTextField txtV10_Zal;
	private JTextField txtV11_Zal;
	private JTextField txtV12_Zal;
	private JTextField txtV13_Zal;
	private JTextField txtV14_Zal;
	private JTextField txtV15_Zal;
	private JTextField txtV16_Zal;
	private JTextField txtV17_Zal;
	private JTextField txtV18_Zal;
	private JTextField txtV19_Zal;
	private JTextField txtV20_Zal;
	private double zalihe = 0;
	private double kol = 0;
	/**
	 * Starts true, so a found item gets the red mark unless the loaded record clears this flag.
	 */
	private boolean oznakciza = true;
	private double malcen = 0;
	/**
	 * Null means no expiry date, and the field is then shown empty.
	 */
	private Date rok_trajanja;
  
    private JTextField txtRokTrajanja ;
    private JTextField txtKol1;
    private JTextField txtKol2;
    private JTextField txtKol3;
    private JTextField txtKol4;
    private JTextField txtKol5;
    private JTextField txtKol6;
    private JTextField txtKol7;
    private JTextField txtKol8;
    private JTextField txtKol9;
    private JTextField txtKol10;
    private JTextField txtKol11;
    private JTextField txtKol12;
    private JTextField txtKol13;
    private JTextField txtKol14;
    private JTextField txtKol15;
    private JTextField txtKol16;
    private JTextField txtKol17;
    private JTextField txtKol18;
    private JTextField txtKol19;
    private JTextField txtKol20;

    private JTextField txtVel1;
    private JTextField txtVel2;
    private JTextField txtVel3;
    private JTextField txtVel4;
    private JTextField txtVel5;
    private JTextField txtVel6;
    private JTextField txtVel7;
    private JTextField txtVel8;
    private JTextField txtVel9;
    private JTextField txtVel10;
    private JTextField txtVel11;
    private JTextField txtVel12;
    private JTextField txtVel13;
    private JTextField txtVel14;
    private JTextField txtVel15;
    private JTextField txtVel16;
    private JTextField txtVel17;
    private JTextField txtVel18;
    private JTextField txtVel19;
    private JTextField txtVel20;
	private JTextField txtBod;
	private JTextField txtPdv;
	private JTextField txtPsOpis;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtMalcen;
	private JTextField txtZalihe;
    private JTextField txtBar;
    private JTextField txtSifranAkcija;

	/**
	 * All three options start off. Until they are set, the size rows, txtBod and the trupac
	 * quantity default are left alone.
	 */
	boolean opcija_multilevel = false;
	boolean trupac = false;
	boolean opcija_velicina = false;

	// Fills the form fields from the loaded record and shows only the size rows that have a size.
	public void naEkranTab2() {
		
		// With the size option off, the size, quantity and stock fields of all twenty rows are
		// neither filled nor shown or hidden.
		if(opcija_velicina) {
			txtVel1.setText(spoljnaPronadjena==true ? vel1 : "");
			txtVel2.setText(spoljnaPronadjena==true ? vel2 : "");
			txtVel3.setText(spoljnaPronadjena==true ? vel3 : "");
			txtVel4.setText(spoljnaPronadjena==true ? vel4 : "");
			txtVel5.setText(spoljnaPronadjena==true ? vel5 : "");
			txtVel6.setText(spoljnaPronadjena==true ? vel6 : "");		
			txtVel7.setText(spoljnaPronadjena==true ? vel7 : "");
			txtVel8.setText(spoljnaPronadjena==true ? vel8 : "");
			txtVel9.setText(spoljnaPronadjena==true ? vel9 : "");
			txtVel10.setText(spoljnaPronadjena==true ? vel10 : "");
			txtVel11.setText(spoljnaPronadjena==true ? vel11 : "");
			txtVel12.setText(spoljnaPronadjena==true ? vel12 : "");		
			txtVel13.setText(spoljnaPronadjena==true ? vel13 : "");
			txtVel14.setText(spoljnaPronadjena==true ? vel14 : "");
			txtVel15.setText(spoljnaPronadjena==true ? vel15 : "");
			txtVel16.setText(spoljnaPronadjena==true ? vel16 : "");
			txtVel17.setText(spoljnaPronadjena==true ? vel17 : "");
			txtVel18.setText(spoljnaPronadjena==true ? vel18 : "");		
			txtVel19.setText(spoljnaPronadjena==true ? vel19 : "");
			txtVel20.setText(spoljnaPronadjena==true ? vel20 : "");

			// Stock is shown as Java's default double text, so 12 becomes "12.0" and 12000000
			// becomes "1.2E7".
			txtV1_Zal.setText(spoljnaPronadjena==true ? v1_zal+ "":"" );
			txtV2_Zal.setText(spoljnaPronadjena==true ? v2_zal+ "":"" );
			txtV3_Zal.setText(spoljnaPronadjena==true ? v3_zal+ "":"" );
			txtV4_Zal.setText(spoljnaPronadjena==true ? v4_zal+ "":"" );
			txtV5_Zal.setText(spoljnaPronadjena==true ? v5_zal+ "":"" );
			txtV6_Zal.setText(spoljnaPronadjena==true ? v6_zal+ "":"" );	
			txtV7_Zal.setText(spoljnaPronadjena==true ? v7_zal+ "":"" );
			txtV8_Zal.setText(spoljnaPronadjena==true ? v8_zal+ "":"" );
			txtV9_Zal.setText(spoljnaPronadjena==true ? v9_zal+ "":"" );
			txtV10_Zal.setText(spoljnaPronadjena==true ? v10_zal+ "":"" );
			txtV11_Zal.setText(spoljnaPronadjena==true ? v11_zal+ "":"" );
			txtV12_Zal.setText(spoljnaPronadjena==true ? v12_zal+ "":"" );		
			txtV13_Zal.setText(spoljnaPronadjena==true ? v13_zal+ "":"" );
			txtV14_Zal.setText(spoljnaPronadjena==true ? v14_zal+ "":"" );
			txtV15_Zal.setText(spoljnaPronadjena==true ? v15_zal+ "":"" );
			txtV16_Zal.setText(spoljnaPronadjena==true ? v16_zal+ "":"" );
			txtV17_Zal.setText(spoljnaPronadjena==true ? v17_zal+ "":"" );
			txtV18_Zal.setText(spoljnaPronadjena==true ? v18_zal+ "":"" );	
			txtV19_Zal.setText(spoljnaPronadjena==true ? v19_zal+ "":"" );
			txtV20_Zal.setText(spoljnaPronadjena==true ? v20_zal+ "":"" );

	
			// Visibility follows the stored size names, not spoljnaPronadjena, so a record that
			// was not found still shows the rows of the last loaded sizes, with their fields
			// cleared. vel1 to vel10 start as null, so they must be loaded before this runs with
			// opcija_velicina on, or length() fails; vel11 to vel20 start as "".
			if(vel1.length()==0){
				txtVel1.setVisible(false);
				txtKol1.setVisible(false);
				txtV1_Zal.setVisible(false);
			} else {
				txtVel1.setVisible(true);
				txtKol1.setVisible(true);
				txtV1_Zal.setVisible(true);
			}
	
			if(vel2.length()==0){
				txtVel2.setVisible(false);
				txtKol2.setVisible(false);
				txtV2_Zal.setVisible(false);
			} else {
				txtVel2.setVisible(true);
				txtKol2.setVisible(true);
				txtV2_Zal.setVisible(true);
			}
	
			if(vel3.length()==0){
				txtVel3.setVisible(false);
				txtKol3.setVisible(false);
				txtV3_Zal.setVisible(false);
			} else {
				txtVel3.setVisible(true);
				txtKol3.setVisible(true);
				txtV3_Zal.setVisible(true);
			}
	
			if(vel4.length()==0){
				txtVel4.setVisible(false);
				txtKol4.setVisible(false);
				txtV4_Zal.setVisible(false);
			} else {
				txtVel4.setVisible(true);
				txtKol4.setVisible(true);
				txtV4_Zal.setVisible(true);
			}
	
			
		if(vel5.length()==0){
				txtVel5.setVisible(false);
				txtKol5.setVisible(false);
				txtV5_Zal.setVisible(false);
			} else {
				txtVel5.setVisible(true);
				txtKol5.setVisible(true);
				txtV5_Zal.setVisible(true);
			}

		if(vel6.length()==0){
				txtVel6.setVisible(false);
				txtKol6.setVisible(false);
				txtV6_Zal.setVisible(false);
			} else {
				txtVel6.setVisible(true);
				txtKol6.setVisible(true);
				txtV6_Zal.setVisible(true);
			}
		
		if(vel7.length()==0){
				txtVel7.setVisible(false);
				txtKol7.setVisible(false);
				txtV7_Zal.setVisible(false);
			} else {
				txtVel7.setVisible(true);
				txtKol7.setVisible(true);
				txtV7_Zal.setVisible(true);
			}
		
		if(vel8.length()==0){
				txtVel8.setVisible(false);
				txtKol8.setVisible(false);
				txtV8_Zal.setVisible(false);
			} else {
				txtVel8.setVisible(true);
				txtKol8.setVisible(true);
				txtV8_Zal.setVisible(true);
			}
		
		if(vel9.length()==0){
				txtVel9.setVisible(false);
				txtKol9.setVisible(false);
				txtV9_Zal.setVisible(false);
			} else {
				txtVel9.setVisible(true);
				txtKol9.setVisible(true);
				txtV9_Zal.setVisible(true);
			}

			if(vel10.length()==0){
				txtVel10.setVisible(false);
				txtKol10.setVisible(false);
				txtV10_Zal.setVisible(false);
			} else {
				txtVel10.setVisible(true);
				txtKol10.setVisible(true);
				txtV10_Zal.setVisible(true);
			}
		
			if(vel11.length()==0){
				txtVel11.setVisible(false);
				txtKol11.setVisible(false);
				txtV11_Zal.setVisible(false);
			} else {
				txtVel11.setVisible(true);
				txtKol11.setVisible(true);
				txtV11_Zal.setVisible(true);
			}
		
			if(vel12.length()==0){
				txtVel12.setVisible(false);
				txtKol12.setVisible(false);
				txtV12_Zal.setVisible(false);
			} else {
				txtVel12.setVisible(true);
				txtKol12.setVisible(true);
				txtV12_Zal.setVisible(true);
			}
	
			if(vel13.length()==0){
				txtVel13.setVisible(false);
				txtKol13.setVisible(false);
				txtV13_Zal.setVisible(false);
			} else {
				txtVel13.setVisible(true);
				txtKol13.setVisible(true);
				txtV13_Zal.setVisible(true);
			}
	
			if(vel14.length()==0){
				txtVel14.setVisible(false);
				txtKol14.setVisible(false);
				txtV14_Zal.setVisible(false);
			} else {
				txtVel14.setVisible(true);
				txtKol14.setVisible(true);
				txtV14_Zal.setVisible(true);
			}
	
			
		if(vel15.length()==0){
				txtVel15.setVisible(false);
				txtKol15.setVisible(false);
				txtV15_Zal.setVisible(false);
			} else {
				txtVel15.setVisible(true);
				txtKol15.setVisible(true);
				txtV15_Zal.setVisible(true);
			}

		if(vel16.length()==0){
				txtVel16.setVisible(false);
				txtKol16.setVisible(false);
				txtV16_Zal.setVisible(false);
			} else {
				txtVel16.setVisible(true);
				txtKol16.setVisible(true);
				txtV16_Zal.setVisible(true);
			}
		
		if(vel17.length()==0){
				txtVel17.setVisible(false);
				txtKol17.setVisible(false);
				txtV17_Zal.setVisible(false);
			} else {
				txtVel17.setVisible(true);
				txtKol17.setVisible(true);
				txtV17_Zal.setVisible(true);
			}
		
		if(vel18.length()==0){
				txtVel18.setVisible(false);
				txtKol18.setVisible(false);
				txtV18_Zal.setVisible(false);
			} else {
				txtVel18.setVisible(true);
				txtKol18.setVisible(true);
				txtV18_Zal.setVisible(true);
			}
		
		if(vel19.length()==0){
				txtVel19.setVisible(false);
				txtKol19.setVisible(false);
				txtV19_Zal.setVisible(false);
			} else {
				txtVel19.setVisible(true);
				txtKol19.setVisible(true);
				txtV19_Zal.setVisible(true);
			}
		
			if(vel20.length()==0){
				txtVel20.setVisible(false);
				txtKol20.setVisible(false);
				txtV20_Zal.setVisible(false);
			} else {
				txtVel20.setVisible(true);
				txtKol20.setVisible(true);
				txtV20_Zal.setVisible(true);
			}
		}

    	// Runs only when the record has a series and the series option is on, and it ignores
    	// spoljnaPronadjena. Otherwise txtBar and txtRokTrajanja keep whatever text they already
    	// had.
    	if(!(serija.length()==0) && Opcije.serija) {
    		// txtBar shows sifran. A sifran of 0 gives an empty field instead of "0".
    		txtBar.setText(sifran!=0 ? sifran+"" : "");
    		txtRokTrajanja.setText(rok_trajanja!=null ? Util.formatDate(rok_trajanja) : "");
    	}
		
    	// When the item was not found, each of these fields is cleared to "" instead of showing
    	// the zero or empty defaults.
    	txtMalcen.setText(spoljnaPronadjena==true ? malcen+"" : "");
    	txtSifranNatpis.setText(spoljnaPronadjena==true ? nomenNaziv+"" : "");
        txtSifranKompak.setText(spoljnaPronadjena==true ? kompak+"" : "");
        txtSifranJedMj.setText(spoljnaPronadjena==true ? jm+"" : "");
        
		// When the multilevel option is off, txtBod is left unchanged rather than cleared.
		if(opcija_multilevel) {
			 txtBod.setText(spoljnaPronadjena==true ? bod+"" : "");
		}		
		
		txtPdv.setText(spoljnaPronadjena==true ? pdv+"" : "");
		txtZalihe.setText(spoljnaPronadjena==true ? zalihe+"": "");
		// The field is red only when the flag is set and the item was found. Otherwise it is reset
		// to the frame's normal background, so a red mark never stays from an earlier item.
		txtSifranAkcija.setBackground(oznakciza==true && spoljnaPronadjena==true ? Color.red : pozadina);
		
		if(trupac) {

			// The quantity field is filled with the whole stock amount, even when kol already
			// holds another value.
			txtKol.setText(spoljnaPronadjena==true ? zalihe+"" : "");
			// A kol of 0 is taken as not yet entered and defaults to the stock. If stock is also
			// 0, kol stays 0.
			if(kol==0) kol=zalihe;

		}
		
		txtSifran.setText(spoljnaPronadjena==true ? sifran+"" : "");  // setuj sifru u promet ekran
		SystemOut.println("--naEkranTab2--txtPsOpis.isFocusable()--------->"+txtPsOpis.isFocusable());
		txtPsOpis.setText(spoljnaPronadjena==true ? psopis+"" : "");

		// Only this one option value turns the confirmation reaction off. This method never turns
		// it back on.
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1320) {
			potvrda.odreaguj=false;
		}
	  
		// Runs after every field is filled, so anything that reads the form here sees this
		// record's values, not the previous ones.
		onShow();
		podesiSaldo();
	}

	
}
