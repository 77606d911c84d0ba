package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Filter form for a turnover report by region and brand. Fields are read into plain values by
 * saEkrana and checked in screen order by unosIspravanDo.
 */
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {
	private JTextField txtSifras;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifrak2;
	private JTextField txtSifrak2Natpis;
	private JTextField txtGrupaOd;
	private JTextField txtBrend;
	private JTextField txtOpisn;
	private JTextField txtGrupaNatpisOd;
	private JTextField txtBrendNatpis;
	private JTextField txtOpisnNatpis;
	private JTextField txtPodgrupaOd;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtBarOd;
	private JTextField txtBarDo;
	private JTextField txtSifranOd;
	private JTextField txtSifranDo;
	private JTextField txtSifranOdNatpis;
	private JTextField txtSifranDoNatpis;
	private JTextField txtVrprom;
	private JTextField txtNatpisVrprom;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPorez;
	private JTextField txtProizvod;
	private JTextField txtMaloprodaja;
	private JTextField txtRegijaOd;
	private JTextField txtRegijaOdNatpis;
	private JTextField txtRegijaDo;
	private JTextField txtRegijaDoNatpis;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	private JTextField txtPutnikOd;
	private JTextField txtNatpisPutnikOd;
	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;
	private JTextField txtVrednostOd;
	private JTextField txtVrednostDo;
	
	private String sifras 	= 	"";
	private int sifrak = 0;
	private String sifrak2 = "";
	private String grupaOd = "";
	private String brend = "";
	private String opisn = "";
	private String podgrupaOd = "";
	private String barOd = "";
	private String barDo = "";
	private int sifranOd = 0;
	private int sifranDo = 0;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private String proizvod = "";
	private String maloprodaja = "";
	private int regijaOd = 0;
	private int regijaDo = 0;
	private int mesto = 0;
	private String putnikOd = "";
	private int poslovna = 0;
	private double vrednostOd = 0;
	private double vrednostDo = 0;
	private int godina = 0;
	private int sklaid = 0;
	private int komtid = 0;
	private int poslovnaid = 0;
	
	private String barOdStari = "";
	private String barDoStari = "";
	

	@Override
	public void saEkrana(){
		sifras 	= 	TextUtil.nullIfEmpty(txtSifras.getText().trim());	
		sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
		sifrak2 = txtSifrak2.getText().trim();
		poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(),0);
		grupaOd = txtGrupaOd.getText().trim();
		brend = txtBrend.getText().trim();
		opisn = txtOpisn.getText().trim();
		podgrupaOd = txtPodgrupaOd.getText().trim();
		
		// A blank article code becomes "0", so the strToIntDef calls below give 0 for an open
		// range instead of failing.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim(): "0";
		barDo = txtBarDo.getText().trim().length() > 0? txtBarDo.getText().trim(): "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(),0);
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(),0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		proizvod = txtProizvod.getText().trim();
		maloprodaja = txtMaloprodaja.getText().trim();
		regijaOd = NumberUtil.strToIntDef(txtRegijaOd.getText().trim(),0);
		regijaDo = NumberUtil.strToIntDef(txtRegijaDo.getText().trim(),0);
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(),0);
		putnikOd = txtPutnikOd.getText().trim();
		poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(),0);
		vrednostOd = NumberUtil.strToIntDef(txtVrednostOd.getText().trim(),0);
		vrednostDo = NumberUtil.strToIntDef(txtVrednostDo.getText().trim(),0);
		
	}
	
	
	@Override
	public boolean unosIspravanDo(Component aControl){
		if(aControl == txtSifras)
			return true;
		
		// entered warehouses must be among those allowed to the current user
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_korisnika);		
		params.add("%" + sifras + "%");
		String sqlKorisnik = "SELECT * FROM korisnik WHERE JAVNA=? AND SKLADISTA LIKE (?)";
		CursorTableModel pom_karticaKorisnika = DataCollector.vratiKursorZa(sqlKorisnik, params);	
		dodajUslov("JAVNA",Procedure.sifra_korisnika);
		CursorTableModel rsKorisnik = readTab("korisnik");
		String dozoveljnaSkladista = rsKorisnik.getStringAtCol("SKLADISTA");
		// Passes if the user has no warehouse restriction, if the entered text is found in the
		// allowed list, or if the field is blank. A blank field is then filled with the whole
		// allowed list.
		if( dozoveljnaSkladista.length() == 0 || !pom_karticaKorisnika.isEmpty() || txtSifras.getText().equalsIgnoreCase("")){
			if( txtSifras.getText().length() == 0){
				txtSifras.setText(rsKorisnik.getStringAtCol("SKLADISTA"));
			}
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Vama dozvoljena skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Re-read the screen, because txtSifras may have just been filled from the user's allowed
		// list.
		saEkrana();
		
		
		
		
		if(aControl == txtRegijaOd)
			return true;
		
		if(regijaOd != 0 && txtRegijaOd.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru regije.");
			SwingUtil.setFocusTo(txtRegijaOd, true);
			return false;
		}
		
		
		
		
		
		if(aControl == txtRegijaDo)
			return true;
		
		if(regijaDo != 0 && txtRegijaDo.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru regije.");
			SwingUtil.setFocusTo(txtRegijaDo, true);
			return false;
		}
		
		// A start without an end is rejected, while 0 and 0 means no region filter. A start of 0
		// with an end set passes both checks.
		if(regijaOd > 0 && regijaDo == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru regije !");
			SwingUtil.setFocusTo(txtRegijaDo, true);
			return false;
		}
		if(regijaOd > regijaDo) { 
			SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
			SwingUtil.setFocusTo(txtRegijaOd, true);
			return false;
		}
		
		
		
		
		
		if(aControl == txtMesto)
			return true;
		
		if(mesto != 0 && txtMestoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjesta.");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}
		
		
		
		
		if(aControl == txtPutnikOd)
			return true;
		
		
		
		
		
		
		if(aControl == txtSifrak)
			return true;
		
		if(sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komitenta.");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}
		// A partner code of 0 means no partner filter, and the caption says so.
		if(sifrak == 0) {
			txtSifrak.setText(String.valueOf(0));
			txtSifrakNatpis.setText("SVI KOMITENTI");
		}
		
		
		
		
		// When focus enters the business unit field, look up the partner's ID so the browse lists
		// only that partner's units. The lookup is limited to the company when Opcije.komtpred is
		// set. komtid keeps this value for the unit checks further down.
		if(aControl == txtPoslovna) {
			if(Opcije.komtpred == true)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifrak);			
			CursorTableModel komt = findCol("komt","ID");
			komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
			KeyListeners.poveziBrowsePoslovna(txtPoslovna, application, komtid);
			return true;
		} else {
			// A unit code is only valid together with the komtid found above. An unknown code
			// clears the caption and is rejected.
			if(poslovna != 0) {
				dodajUslov("KOMTID",komtid);
				dodajUslov("SIFRA",poslovna);
				CursorTableModel rs = readTab("poslovna");
				boolean result = !rs.isEmpty();
				txtPoslovnaNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				if(txtPoslovnaNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
					SwingUtil.setFocusTo(txtPoslovnaNatpis, true);
					return false;
				}
			}
			
		}
		
		
		
		
		if(aControl == txtSifrak2)
			return true;
		
		
		
		
		
		if(aControl == txtBrend)
			return true;
		
		
		
		
		// Resolve the unit's ID when focus reaches the group field. It is 0 if no unit matches.
		if(aControl == txtGrupaOd) {
			dodajUslov("KOMTID",komtid);
			dodajUslov("SIFRA",poslovna);
			CursorTableModel rs = readTab("poslovna");
			poslovnaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}
		
		if(poslovna != 0 && txtPoslovnaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru Poslovne.");
			SwingUtil.setFocusTo(txtPoslovna, true);
			return false;
		}
		
		
		
		
		if(aControl == txtPodgrupaOd)
			return true;	
		
		
		
		
		if(aControl == txtOpisn)
			return true;
		
		
		
		
		
		
		// barOdStari holds the last text looked up, so the nomen query runs only when the text has
		// changed. If the text matches no article, it is taken as the article code itself: "123"
		// gives 123, and non-numeric text gives 0.
		if(aControl == txtBarOd) {
    		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
    		return true;
		} else {
			if(txtBarOd.getText().length() > 0) {
				if(!(barOd.equalsIgnoreCase(barOdStari))) {
					barOdStari = barOd;
	    			dodajUslov("ID",Procedure.nadjiNomenId(barOd));
					CursorTableModel rs = readTab("nomen");
					boolean result = !rs.isEmpty();
					sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV" ) : "");
			    	if(rs.isEmpty()) {
			    		sifranOd = NumberUtil.strToIntDef(barOd, 0);
						txtSifranOd.setText(new StringBuilder().append(sifranOd).toString());
						txtSifranOdNatpis.setText("");
			    	}
				}
			}  else {
				// The field is blank here, so barOd is "0" and sifranOd becomes 0.
				sifranOd = NumberUtil.strToIntDef(barOd, 0);
				txtSifranOd.setText(new StringBuilder().append(sifranOd).toString());
			}
		}
		
		
		
		
		if(aControl == txtBarDo) {
			// Prefill the end with the start so that a single article is the default range.
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd: "");
			txtBarDo.selectAll();	
    		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
    		return true;
		} else {
			if(txtBarDo.getText().length() > 0) {
				if(!(barDo.equalsIgnoreCase(barDoStari))) {
					barDoStari = barDo;
	    			dodajUslov("ID",Procedure.nadjiNomenId(barDo));
					CursorTableModel rs = readTab("nomen");
					boolean result = !rs.isEmpty();
					if(result) {
						sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
						txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
						txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV" ) : "");
					} else {
						sifranDo = NumberUtil.strToIntDef(barDo, 0);
						txtSifranDo.setText(new StringBuilder().append(sifranDo).toString());
						txtSifranDoNatpis.setText("");
					}
				}
			}  else {
				sifranDo = NumberUtil.strToIntDef(barDo, 0);
				txtSifranDo.setText(new StringBuilder().append(sifranDo).toString());
				txtSifranDoNatpis.setText("");
			}
		}
		
		// Same range rules as for regions. Both codes at 0 means every article, and a start of 0
		// with an end set passes.
		if(sifranOd > 0 && sifranDo == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		if(sifranOd > sifranDo) { 
			SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
			SwingUtil.setFocusTo(txtBarOd, true);
			return false;
		}		
		
		
		
		
		
		// Entering the change type field resets the dates to the whole company year and the tax
		// flag to "N". This overwrites any dates entered before, every time focus reaches this
		// field.
		if(aControl == txtVrprom) {
			txtDatumOd.setText(new StringBuilder().append("01.01.").append(Procedure.godina_preduzeca).toString());
			txtDatumDo.setText(new StringBuilder().append("31.12.").append(Procedure.godina_preduzeca).toString());
			txtPorez.setText("N");
			return true;
		} else if(vrprom != null && !vrprom.contains(",")) {
			if(txtNatpisVrprom.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
		}

		
		
		if(aControl == txtMaloprodaja)
			return true;	
		
		
		
		
		
		if(aControl == txtDatumOd)
			return true;
		
		if(datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}		
		
		
		if(aControl == txtDatumDo)
			return true;
		
		if(datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal dates pass, because only a start strictly after the end is rejected.
		if(datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		
		
		
		
		if(aControl == txtVrednostOd)
			return true;
		
		
		if(aControl == txtVrednostDo)
			return true;
		
		// Same start and end rules as the other ranges, with 0 and 0 meaning no value filter.
		if(vrednostOd > 0 && vrednostDo == 0) { 
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju količinu !");
			SwingUtil.setFocusTo(txtVrednostDo, true);
			return false;
		}
		if(vrednostOd > vrednostDo) { 
			SwingUtil.prikaziNeispravanUnos(this, "Početna vrijednost nemože biti veća od krajnje !");
			SwingUtil.setFocusTo(txtVrednostOd, true);
			return false;
		}		

		
		
		
		if(aControl == txtPorez)
			return true;	
		
		
		
		
		if(aControl == txtProizvod)
			return true;
		
		
		
		
		return true;
	}
	
	
    protected void layoutComponentsCenter(Container aContainer){
        // One column with any number of rows. Each flow pane below becomes one full-width row,
        // added top to bottom in the same order unosIspravanDo checks the fields.
        JPanel panelpolja = createGridPane(0, 1, 0, 0, false);

        JPanel row = createFlowPane();
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Skla.:", 60));
        row.add(txtSifras);
        panelpolja.add(row);
        

        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Regija od:",60));
        row.add(txtRegijaOd);
        row.add(txtRegijaOdNatpis);
        
        row.add(SwingUtil.createJLabel("do:",35));
        row.add(txtRegijaDo);
        row.add(txtRegijaDoNatpis);
        panelpolja.add(row);

        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Mesto:", 60));
        row.add(txtMesto);
        row.add(txtMestoNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Putnik:",60));
        row.add(txtPutnikOd);
        row.add(txtNatpisPutnikOd);
        panelpolja.add(row);
        
        

	    row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Komitent:",60));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("P.J.:",35));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        panelpolja.add(row);
        
	    row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Bez komt:",60));
        row.add(txtSifrak2);
        row.add(txtSifrak2Natpis);
        panelpolja.add(row);
        
	    row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Brend:",60));
        row.add(txtBrend);
        row.add(txtBrendNatpis);
        panelpolja.add(row);
        
         
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Grupa:",60));
        row.add(txtGrupaOd);
        row.add(txtGrupaNatpisOd);
        panelpolja.add(row);
           
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Podgr.:",60));
        row.add(txtPodgrupaOd);
        row.add(txtPodgrupaNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Opis:",60));
        row.add(txtOpisn);
        row.add(txtOpisnNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Artikal od:",60));
        row.add(txtBarOd);
        row.add(txtSifranOd);
        row.add(txtSifranOdNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Artikal do:",60));
        row.add(txtBarDo);
        row.add(txtSifranDo);
        row.add(txtSifranDoNatpis);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Vr. Prom.:",60));
        row.add(txtVrprom);
        row.add(txtNatpisVrprom);
        row.add(SwingUtil.createJLabel("MP:", 10));
        row.add(txtMaloprodaja);        
        row.add(SwingUtil.createJLabel("Dat od:",35));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("Do:",10));
        row.add(txtDatumDo);
        panelpolja.add(row);
        
        
        row = createFlowPane(0,0);
        row.add(SwingUtil.createJLabel("Vred od:",60));
        row.add(txtVrednostOd);
        row.add(SwingUtil.createJLabel("Do:",10));
        row.add(txtVrednostDo);
        row.add(SwingUtil.createJLabel("Usluge:",32));
        row.add(txtProizvod);
        row.add(SwingUtil.createJLabel("  U-Usluge,A-Artikli", 65));
        panelpolja.add(row);
        panelpolja.add(row);
        
        aContainer.add(panelpolja);
    }
	
	
}
