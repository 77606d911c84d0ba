/*
 * Provides a Swing entry form for work norms, which are normrada rows keyed by company, product,
 * phase and sequence number (rbr); each row holds an operation, a workplace, a quantity per 8h, a
 * quantity per hour and a work time. unosIspravanDo validates the fields in on-screen order. On
 * the way it turns the typed product and phase codes into database ids (proizvodid, fazaid),
 * proposes the first free rbr and derives the per-hour quantity and the work time. saEkrana,
 * citanjeStavke, upis and brisanje share these fields, so the phase and rbr checks must run before
 * any read or write. onShow and posleUspeleAkcije refresh the list below the form, and
 * onItemSelect copies a picked row back into the fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosNormativaRada extends PrometFrame {

    /**
     * Lists the norms of one company, product id and phase id, highest rbr first; onShow binds the
     * three placeholders in that order. The left joins keep a norm even when its operation or
     * workplace row is missing. onItemSelect reads columns by position 0 to 7 and configureTable
     * reads them by alias, so both depend on this column order and these aliases.
     */
    public static final String SQL_LIST = 
	      "select N.RBR AS 'Rbr', O.SIFRA AS 'Operacija', "
	    + " O.OPIS AS 'Naziv_oper', R.SIFRA AS 'Radno', R.NAZIV AS 'Naziv_radnog', "
	    + "N.KOL AS 'Kolicina/8h', N.NORMA AS 'Kolicina/h', N.VREME AS 'Vrijeme_R' FROM normrada AS N "
	    + " LEFT OUTER JOIN operacija AS O ON N.OPERACIJAID = O.ID "
	    + " LEFT OUTER JOIN radnomesto AS R ON N.RADNOMESTOID = R.ID "
	    + " where N.SIFRAP = ?  and N.PROIZVODID = ?  and N.FAZAID = ? "
	    + " order by N.RBR desc";

	private JTextField txtProizvod;
	private JTextField txtProizvodSifra;
	private JTextField txtProizvodNatpis;
	private JTextField txtFaza;
	private JTextField txtFazaOpis;
	private JTextField txtRbr;
	private JTextField txtOperacija;
	private JTextField txtNazivOperacije;
	private JTextField txtRadnoMesto;
	private JTextField txtRadnoMestoNaziv;
	private JTextField txtKolicina;
	private JTextField txtKolicinaH;
	private JTextField txtVrijemeRada;	

	/**
	 * Each pair holds the code typed on screen and the database id it resolves to. For example,
	 * proizvod is the product code and proizvodid is the id of the matching nomen row. Writes and
	 * reads use the ids, while the report and the export use the codes.
	 */
	private int proizvod = 0;
	private int proizvodid = 0;
	private int faza = 0;
	private int fazaid = 0;
	private int rbr = 0;
	private int radno_mesto = 0;
	private int radno_mestoid = 0;
	private int operacija = 0;
	private int operacijaid = 0;
	private double kolicina8h = 0d;
	private double kolicinaH = 0d;
	private double vrijemeRada = 0d;
	private DBTableModel mdlSpisak;
	private static final long serialVersionUID = 1L;
    
    /**
     * The list model is created empty here and gets its query only in onShow; configureTable
     * leaves the table alone until the model has columns.
     */
    public UnosNormativaRada(Application app) {
        super(app);
		setTitle("Unos normativa rada");
        mdlSpisak = new DBTableModel();
        pack();
        SwingUtil.setFocusTo(txtProizvod, true);

    }    

    @Override
    public boolean citanjeStavke() {
		// Refreshes rbr and the other screen values first, so the lookup uses whatever rbr is
		// currently typed.
		saEkrana();
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("normrada"); 
		// When no row matches, every value is reset to zero so that naEkranStavku clears the
		// fields instead of showing leftovers from the previous item.
		stavkaPronadjena = ! rs.isEmpty();
		kolicina8h = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0d;
		kolicinaH = stavkaPronadjena ? rs.getDoubleAtCol("NORMA") : 0d;
		vrijemeRada = stavkaPronadjena ? rs.getDoubleAtCol("VREME") : 0d;
		operacijaid = stavkaPronadjena ? rs.getIntAtCol("OPERACIJAID") : 0;
		radno_mestoid = stavkaPronadjena ? rs.getIntAtCol("RADNOMESTOID") : 0;
		// Converts the stored ids back into the codes the form shows. For example, a stored
		// OPERACIJAID of 17 reads the operacija row with ID 17 and takes its SIFRA. An id of 0
		// yields code 0 when no row matches.
		dodajUslov("ID", operacijaid);
		rs = readTab("operacija");
		operacija = ! rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", radno_mestoid);
		rs = readTab("radnomesto");
		radno_mesto = ! rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return stavkaPronadjena;
    }

    @Override
    public boolean citanjeTab2() {
        return false;
    }

    @Override
    protected void initComponents() {
    	// The list shows numbers with up to eight decimals, matching the eight-decimal input
    	// fields for the quantities.
    	tblSpisak = getTable("###,###,###,###,###,###,##0.00000000", 280);
		txtProizvod = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtProizvod.setDocument(new StringDocument(20));
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvodNatpis = SwingUtil.createReadOnlyTextField(281);
		txtProizvodSifra = SwingUtil.createReadOnlyTextField(40);
		txtProizvod.addKeyListener(KeyListeners.browseNomenProizvod(txtProizvod, application));
		txtFaza = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtFaza.setDocument(new NumberDocument(9));
		txtFaza.addFocusListener(new ProveraUnosaListener(this));
		txtFazaOpis = SwingUtil.createReadOnlyTextField(210);
		// This first browse binding is not filtered by product; unosIspravanDo replaces it with a
		// product-filtered one once the product is known.
		txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA", "OPIS", application,
				"proizvodnja.proiz_faza"));
		txtRbr = SwingUtil.createSelectAllTextField(50, true);
		txtRbr.setDocument(new NumberDocument(10));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.addFocusListener(new SviPodaciZaSifruListener(this));
		txtOperacija = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtOperacija.setDocument(new NumberDocument(6));
		txtOperacija.addFocusListener(new ProveraUnosaListener(this));
		txtOperacija.addFocusListener(new CitanjaPoRbrListener(this));
		txtNazivOperacije = SwingUtil.createReadOnlyTextField(230);
		txtOperacija.addFocusListener(new NazivPoKljucuListener(txtOperacija,
				txtNazivOperacije, "OPERACIJA", "SIFRA", "OPIS"));
		txtOperacija.addKeyListener(KeyListeners.browseOperacija(txtOperacija, application));
		txtRadnoMesto = SwingUtil.createSelectAllTextField(55, true, JTextField.RIGHT);
		txtRadnoMesto.setDocument(new NumberDocument(6));
		txtRadnoMesto.addFocusListener(new ProveraUnosaListener(this));
		txtRadnoMestoNaziv = SwingUtil.createReadOnlyTextField(200);
		txtRadnoMesto.addFocusListener(new NazivPoKljucuListener(txtRadnoMesto,
				txtRadnoMestoNaziv, "RADNOMESTO", "SIFRA", "NAZIV"));
		txtRadnoMesto.addKeyListener(new BrowseListener(txtRadnoMesto, "RADNOMESTO",
				"SIFRA", "NAZIV", application, "proizvodnja.proiz_radna_mesta"));
		txtKolicina = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtKolicina.setDocument(new NumberDocument(9,8));
		txtKolicina.addFocusListener(new ProveraUnosaListener(this));
		txtKolicinaH = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtKolicinaH.setDocument(new NumberDocument(9,8));
		txtKolicinaH.addFocusListener(new ProveraUnosaListener(this));
		txtVrijemeRada = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
		txtVrijemeRada.setDocument(new NumberDocument(6,6));
		txtVrijemeRada.addFocusListener(new ProveraUnosaListener(this));
	
		// Tabbing out of the last field moves focus to the first button of the button panel.
		txtVrijemeRada.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    @Override
    protected void layoutComponentsSaldo(Container container) {
    }

      @Override
  protected void layoutComponentsUnos(Container container) {
		// The third row holds the captions and the fourth holds the fields in the same order, so a
		// new field needs an entry in both rows to stay aligned.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod:", 55));
		row.add(txtProizvod);
		row.add(txtProizvodSifra);
		row.add(txtProizvodNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Faza:", 55));
		row.add(txtFaza);
		row.add(txtFazaOpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Šifra,", txtOperacija));
		row.add(SwingUtil.createJLabel("Naziv operacije", txtNazivOperacije, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("Radno Mj.", txtRadnoMesto));
		row.add(SwingUtil.createJLabel("Naziv", txtRadnoMestoNaziv, SwingConstants.LEFT));
		row.add(SwingUtil.createJLabel("Količina / 8h", txtKolicina));
		row.add(SwingUtil.createJLabel("Količina / h", txtKolicinaH));
		row.add(SwingUtil.createJLabel("Vrijeme rada", txtVrijemeRada));
		content.add(row);
		row = createFlowPane();
		row.add(txtRbr);
		row.add(txtOperacija);
		row.add(txtNazivOperacije);
		row.add(txtRadnoMesto);
		row.add(txtRadnoMestoNaziv);
		row.add(txtKolicina);
		row.add(txtKolicinaH);
		row.add(txtVrijemeRada);
		content.add(row);
		container.add(content);
	}

    @Override
    public void naEkranStavku() {
    	SystemOut.println("na ekran stavku...");
    	// When the odreaguj flag is false, the operation code already on screen is kept and the
    	// flag is set back to true, so only this one refresh skips it.
    	if (potvrda.odreaguj) {
	        txtOperacija.setText(stavkaPronadjena ? operacija+ "" : "");
    	}
    	else potvrda.odreaguj = true;
    	txtRadnoMesto.setText(stavkaPronadjena ? radno_mesto+ "" : "");
        txtKolicina.setText(stavkaPronadjena ? kolicina8h+ "" : "");
        txtKolicinaH.setText(stavkaPronadjena ? kolicinaH+ "" : "");
        txtVrijemeRada.setText(stavkaPronadjena ? vrijemeRada+ "" : "");
        // odreagovanje da se nađu na bazi sifre:
        NazivPoKljucuListener.odreagujZa(txtOperacija);
        NazivPoKljucuListener.odreagujZa(txtRadnoMesto);
    }

    @Override
    public void naEkranTab2() {
    }

    @Override
	public void deletePressed(Component aControl) {
		// Rereads the item for the current keys so that deletion is offered only for a row that
		// actually exists.
		citanjeStavke();
		// ako nema nicega citano kao stavka, nema ni brisanja
		if (!stavkaPronadjena)
			return;
        SystemOut.println("deletePressed");
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Normarada \"" + "\"");
        if ( ! potvrda) return;
        super.deletePressed(aControl);
	}

    @Override
    public boolean brisanje() {
	dodajUslov("PROIZVODID", proizvodid);
	dodajUslov("FAZAID", fazaid);
	dodajUslov("RBR", rbr);
	dodajUpis("SIFKOR", Procedure.kor_javna);
	boolean result = insertTab("normrada");
	dodajUslov("PROIZVODID", proizvodid);
	dodajUslov("FAZAID", fazaid);
	dodajUslov("RBR", rbr);
	// The returned result is this delete's outcome; the later export step does not change it.
	result = deleteTab("normrada"); // ovim zaista brisem...
		// Export bookkeeping runs only when Dodatak.piramida() holds, the company code is 1 and
		// the phase code is 1. It looks up the export table by product code and rbr, not by ids,
		// and records a change of type D only if such a row already exists.
		if ( Dodatak.piramida() && Procedure.sifra_preduzeca == 1 && faza == 1 ) {
			// za MSSQL:
			dodajUslov("Proizvod", proizvod);
			dodajUslov("Rbr", rbr);
			boolean resultMSSQL = ! readTab("ErpExpNormrada", "MSSQL").isEmpty();
			if ( resultMSSQL ) {
				dodajUslov("Proizvod", proizvod);
				dodajUslov("RBR", rbr);
				dodajUpis("ChangeType", "D");
				insertTab("ErpExpNormrada", true, "MSSQL");
			}
		}
		return result;
}
    
    @Override
    public boolean citanje() {
		// Reading only reloads the list for the current product and phase; it returns the
		// inherited slogPronadjen flag, which this method leaves unchanged.
		saEkrana();
		onShow(); // ne radim citanje okidac.
	    return slogPronadjen;
    }

    @Override
    public void naEkran() {
    }

    @Override
    public void saEkrana() {
		// Blank or non-numeric text becomes 0 through the default argument, and the validation
		// later treats 0 as a missing value.
		proizvod = NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0);
		faza = NumberUtil.strToIntDef(txtFaza.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		operacija = NumberUtil.strToIntDef(txtOperacija.getText().trim(), 0);
		radno_mesto = NumberUtil.strToIntDef(txtRadnoMesto.getText().trim(), 0);
		kolicina8h = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 0d);		
		kolicinaH = NumberUtil.strToDoubleDef(txtKolicinaH.getText().trim(), 0d);		
		vrijemeRada = NumberUtil.strToDoubleDef(txtVrijemeRada.getText().trim(), 0d);
		// Resolves the operation and workplace codes to ids within the current company; an unknown
		// code gives id 0. proizvodid and fazaid are not set here, only in unosIspravanDo.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", operacija); 
		CursorTableModel rs = readTab("operacija");
		boolean result = ! rs.isEmpty();
		operacijaid = result ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", radno_mesto); 
		rs = readTab("radnomesto");
		result = ! rs.isEmpty();
		radno_mestoid = result ? rs.getIntAtCol("ID") : 0;
	}

    @Override
	public boolean upis() {
		saEkrana();
		Date datum = new Date();
		// The write date is today's date in yyyy-MM-dd form, which keeps the value independent of
		// locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sqlDatum = sdf.format(datum);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("PROIZVODID", proizvodid);
		dodajUslov("FAZAID", fazaid);
		dodajUslov("RBR", rbr);
		dodajUpis("OPERACIJAID", operacijaid);
		dodajUpis("RADNOMESTOID", radno_mestoid);
		// The quantity per 8h is stored rounded to 2 decimals, while the per-hour quantity and the
		// work time keep 6.
		dodajUpis("KOL", NumberUtil.round(kolicina8h, 2));
		dodajUpis("NORMA", NumberUtil.round(kolicinaH, 6));
		dodajUpis("VREME", NumberUtil.round(vrijemeRada, 6));
		dodajUpis("DATUM", sqlDatum); 
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		return insertTab("normrada");
	}

    @Override
    public void onShow() {
		// The parameters must follow the placeholder order in SQL_LIST: company, product id, phase
		// id.
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
        params.add(proizvodid);
        params.add(fazaid);
		this.mdlSpisak.setQuery(SQL_LIST, params);
		this.configureTable();
    }

    /**
     * Each section returns true as soon as it reaches the control being left; otherwise it checks
     * that field and moves on. Leaving a later field therefore rechecks every earlier one, and the
     * first failure moves focus back to its own field.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
    	// -------------------------------------------------------- Proizvod
    	if (aControl == txtProizvod) return true;
    	saEkrana();
		if (proizvod == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite proizvod!");
	    	SwingUtil.setFocusTo(txtProizvod, true);
	    	return false;
    	}
    	
    	// -------------------------------------------------------- Broj Faze
    	if (aControl == txtFaza) {
			// Runs only when focus leaves the phase field. It resolves the product id, shows its
			// code and name, and rebinds the phase browse to that product's phases. An article
			// whose PROIZVOD flag is not P is rejected.
			proizvodid = Procedure.nadjiNomenId(proizvod+"");
			dodajUslov("ID", proizvodid); 
			CursorTableModel rs = readTab("nomen");
			boolean result = ! rs.isEmpty();
			String proiz = result ? rs.getStringAtCol("PROIZVOD") : "";
			proizvod = result ? rs.getIntAtCol("SIFRA") : 0;
			String nazivArtikla = result ? rs.getStringAtCol("NAZIV") : "";
			int sifraArtikla = result ? rs.getIntAtCol("SIFRA") : 0;
			txtProizvodSifra.setText(! rs.isEmpty() ? sifraArtikla+ "" : "");
			txtProizvodNatpis.setText(! rs.isEmpty() ? nazivArtikla : "");
		BrowseListener.razvezi(txtFaza);
		BrowseListener.povezi(txtFaza, "FAZA", "SIFRA", 
			new String[]{"OPIS"}, 
			new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca + " AND PROIZVODID=" + proizvodid
			}, application, "proizvodnja.proiz_faza");
	    	if ( ! proiz.equalsIgnoreCase("P")) {
		    	SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije označen kao proizvod!");
		    	SwingUtil.setFocusTo(txtProizvod, true);
		    	return false;
	    	}
    		return true;
    	}

    	// -------------------------------------------------------- Rbr faze
    	if (faza == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite fazu!");
	    	SwingUtil.setFocusTo(txtFaza, true);
	    	return false;
    	}
    	// Runs only when focus leaves the rbr field. It resolves the phase id from the product id
    	// and the phase code and shows the phase description.
    	if (aControl == txtRbr) {
    		dodajUslov("PROIZVODID", proizvodid); 
			dodajUslov("SIFRA", faza);
			CursorTableModel rs = readTab("faza");
			boolean result = ! rs.isEmpty();
			fazaid = result ? rs.getIntAtCol("ID") : 0;
			txtFazaOpis.setText(result ? rs.getStringAtCol("OPIS")+"" : "");
	    	if (fazaid == 0) {
		    	SwingUtil.prikaziNeispravanUnos(this, "Unesite fazu!");
		    	SwingUtil.setFocusTo(txtFaza, true);
		    	return false;
	    	}
	    	// An empty product name here means the product lookup found no row, even though a
	    	// nonzero code was typed.
	    	if (proizvod != 0 && txtProizvodNatpis.getText().length() == 0) {
		    	SwingUtil.prikaziNeispravanUnos(this, "Unesite dobar proizvod!");
		    	SwingUtil.setFocusTo(txtProizvod, true);
		    	return false;
	    	}
			SystemOut.println("Ovo ja kontrola na rbr-u!!!!!!!!!");
			// Proposes the first free rbr among the norms of this product and phase; both ids must
			// already be resolved at this point.
			ArrayList<Object> paramsRbr = new ArrayList<>();
			paramsRbr.add(proizvodid);
			paramsRbr.add(fazaid);
			PrviSlobodanBrojListener.pronadji(txtRbr,"NORMRADA", "RBR", " where PROIZVODID=? and FAZAID=?  ",
					paramsRbr);
    		return true;
    	}
    	
    	// ---------------------------------------------------------- Rbr
    	if (rbr == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
	    	SwingUtil.setFocusTo(txtRbr, true);
	    	return false;
    	}
    	
    	// ---------------------------------------------------------- Operacija
    	if (aControl == txtOperacija) return true;
    	
    	if (operacija == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru operacije!");
	    	SwingUtil.setFocusTo(txtOperacija, true);
	    	return false;
    	}
    	// The name field is filled by the NazivPoKljucuListener lookup, so an empty name means the
    	// operation code was not found.
    	if (txtNazivOperacije.getText().length() == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru operacije.");
	    	SwingUtil.setFocusTo(txtOperacija, true);
	    	return false;
    	}
    	
    	// ---------------------------------------------------------- Radno Mjesto
    	if (aControl == txtRadnoMesto) return true;
    	
    	if (radno_mesto == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru radnog mjesta!");
	    	SwingUtil.setFocusTo(txtRadnoMesto, true);
	    	return false;
    	}
    	if (txtRadnoMestoNaziv.getText().length() == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radnog mjesta.");
	    	SwingUtil.setFocusTo(txtRadnoMesto, true);
	    	return false;
    	}

    	// -------------------------------------------------------- Količina/8h
        if (aControl == txtKolicina) return true;
        if (kolicina8h == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu / 8h!");
	    	SwingUtil.setFocusTo(txtKolicina, true);
	    	return false;
    	}
		// The per-hour quantity is always derived from the 8h quantity, replacing any typed value.
		// For example, 100 per 8h gives 12.5 per hour.
		kolicinaH = NumberUtil.round((kolicina8h / 8), 6); 
		txtKolicinaH.setText(kolicinaH+"");

    	// -------------------------------------------------------- Količina/h
        if (aControl == txtKolicinaH) return true;
        if (kolicinaH == 0) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu /h!");
	    	SwingUtil.setFocusTo(txtKolicinaH, true);
	    	return false;
    	}
		// The zero check above prevents division by zero here. Work time is the time per unit in
		// hours, so 12.5 per hour gives 0.08 and 1.25 per hour gives 0.8.
		vrijemeRada = NumberUtil.round((1 / kolicinaH),6); 
		txtVrijemeRada.setText(vrijemeRada+"");

    	// -------------------------------------------------------- Vrijeme rada
        if (aControl == txtVrijemeRada) return true;

    	return true;
    }

    @Override
    public void podesiSaldo() {
    }

    @Override
	protected void configureTable() {
		// If onShow has not yet given the model a query, there are no columns to size, so the
		// table is left as it is.
		if (this.mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(this.mdlSpisak);
		// These names must match the aliases in SQL_LIST, otherwise the columns are not found.
		SwingUtil.setColumn(tblSpisak, "Rbr", 25, 35, 45);
		SwingUtil.setColumn(tblSpisak, "Operacija", 25, 35, 45);
		SwingUtil.setColumn(tblSpisak, "Naziv_oper", 120, 250, 350);
		SwingUtil.setColumn(tblSpisak, "Radno", 25, 35, 45);
		SwingUtil.setColumn(tblSpisak, "Naziv_radnog", 120, 250, 350);
		SwingUtil.setColumn(tblSpisak, "Kolicina/8h", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "Kolicina/h", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "Vrijeme_R", 80, 100, 150);
		super.configureTable();
	}

    @Override
    public void posleUspeleAkcije() {
    	// After a successful action the list is reloaded and the item fields are cleared by
    	// forcing stavkaPronadjena to false. The rbr check then runs again so that the next free
    	// rbr is proposed.
    	mdlSpisak.requery();
    	stavkaPronadjena = false;
        naEkranStavku();
       	NazivPoKljucuListener.odreagujZa(txtOperacija);
       	SystemOut.println("Tu sam na posle uspjele!!");
        SwingUtil.setFocusTo(txtRbr, true);
		unosIspravanDo(txtRbr);
    }

    @Override
    public void printPressed(Component control) {
		// The report receives the typed product and phase codes, not their ids.
		IzvjestajNormativaRada form = new IzvjestajNormativaRada(
				application, proizvod, faza);
		application.showFrame(form);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Indexes 0 to 7 follow the column order of SQL_LIST.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        txtOperacija.setText(mdlSpisak.getValueAt(aRow, 1).toString());
        txtNazivOperacije.setText(mdlSpisak.getValueAt(aRow, 2).toString());
        txtRadnoMesto.setText(mdlSpisak.getValueAt(aRow, 3).toString());
        txtRadnoMestoNaziv.setText(mdlSpisak.getValueAt(aRow, 4).toString());
        txtKolicina.setText(mdlSpisak.getValueAt(aRow, 5).toString());
        txtKolicinaH.setText(mdlSpisak.getValueAt(aRow, 6).toString());
        txtVrijemeRada.setText(mdlSpisak.getValueAt(aRow, 7).toString());
    }

}
