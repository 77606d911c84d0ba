/*
 * Lets the user spread a discount over a range of line numbers (RBR) of one document, stored
 * either in the "promets" table or in another table keyed by PREDRACID. The caller supplies the
 * document header, which is shown read-only; the user enters the line range and the percentages.
 * unosIspravanDo checks the fields in screen order and, when txtIznos is left, turns the
 * percentages into a discount amount. citanje sums IZNMALD over the range into the base that
 * naEkran shows. upis turns the amount back into one percentage, writes a rounded discount and
 * recomputed VAT to each line, puts the rounding remainder on the line with the largest discount,
 * then closes and returns focus to the caller's fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class Rabat_upis extends ServisFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtFocus;
	private JTextField txtDpo;
	/**
	 * Set only by the second constructor; upis uses it to choose how focus is handed back, which
	 * includes ending on tblSpisak.
	 */
	private boolean drugiKontruktor = false;
	/**
	 * When true, the second constructor leaves the line range empty for the user. When false, it
	 * presets both ends to the single line it was given.
	 */
	private boolean dugmeRabat = false;
	JTable tblSpisak;
	private JTextField txtRbr_od;
	private JTextField txtRbr_do;
	private JTextField txtSaldoiznd;
	private JTextField txtProc;
	private JTextField txtIznos;
	private JTextField txtSaldoIznos;
	private JTextField txtAkcijski;

	private int sifras = 0;
	private int dok = 0;
	private String vrsta = "";
	private int prs = 0;
	private int rbr_od = 0;
	private int rbr_do = 0;
	/**
	 * Regular and promotional discount percentages, read from txtProc and txtAkcijski by saEkrana.
	 */
	private double redRabat = 0;
	private double akcRabat = 0;
	/**
	 * Total discount amount for the range; upis divides it by saldoiznd to get the percentage
	 * applied to every line.
	 */
	private double iznos = 0;
	/**
	 * Base for the discount: the sum of IZNMALD over the selected lines, filled by citanje.
	 */
	private double saldoiznd = 0;
	private int prometid = 0;
	/**
	 * Table name placed directly into the SQL text and passed to readTab/insertTab; the
	 * constructors replace it with the lower-cased caller value.
	 */
	private String TABELA  = "promet ";
	/**
	 * Key column: PROMETID when the table is "promets" (any case, trimmed), otherwise PREDRACID.
	 */
	private String TABELAID = "prometid ";
	
	/**
	 * Cached state of the AKCIJSKI_RABAT option; it decides whether the promotional percentage
	 * enters the amount computed in unosIspravanDo.
	 */
	boolean opcAkcRabat = false;

	/**
	 * Opens the dialog with an empty line range; aRbr is not used here. Running validation up to
	 * txtRbr_od fills the name fields for storage, movement type and transfer storage before focus
	 * goes to the range.
	 */
	public Rabat_upis(Application aApp, String aTabela, int aSifras, String aVrprom, int aRbr, int aDok, int aPrs, int aPrometid, JTextField aTxtFokus, JTextField aTxtFokus2) {
		super(aApp);
		// Adds the save button at index 0, with an icon chosen by the background theme option
		// (default "tema1"); the last line of the constructor makes that button focusable.
		pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_snimi_over.png")), 0);
		TABELA=aTabela.toLowerCase();
		setTitle((aTabela.trim().equalsIgnoreCase("promets") ? "Upis rabata-promet" : "Upis rabata-predra\u010dun"));
		TABELAID=aTabela.trim().equalsIgnoreCase("promets") ? "PROMETID" : "PREDRACID";
		sifras = aSifras;
		vrsta = aVrprom;
		dok = aDok;
		prs = aPrs;
		prometid=aPrometid;
		txtDpo = aTxtFokus2;
		txtSifras.setText(""+sifras);
		txtSifras.setText(""+sifras);
		txtVrprom.setText(vrsta);
		txtDok.setText(""+dok);
		txtPrs.setText(""+prs);
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		txtSifras.setBackground(pozadina);
		txtVrprom.setBackground(pozadina);
		opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		txtFocus = aTxtFokus;
		unosIspravanDo(txtRbr_od);
		SwingUtil.setFocusTo(txtRbr_od, true);
		pack();
		pnlButtons.getComponent(0).setFocusable(true);
	}
	
	/**
	 * Variant used when the caller also has a table to refocus afterwards. With adugmeRabat false,
	 * the range is preset to the single line aRbr and validation runs up to txtProc, so the range
	 * is checked before focus lands on the percentage field.
	 */
	public Rabat_upis(Application aApp, String aTabela, int aSifras, String aVrprom, int aRbr, int aDok, int aPrs, int aPrometid, JTextField aTxtFokus, JTextField aTxtFokus2,JTable atblSpisak, boolean adugmeRabat) {
		super(aApp);
		pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE, "tema1")+"/btn_snimi_over.png")), 0);
		TABELA=aTabela.toLowerCase();
		setTitle((aTabela.trim().equalsIgnoreCase("promets") ? "Upis rabata-promet" : "Upis rabata-predra\u010dun"));
		TABELAID=aTabela.trim().equalsIgnoreCase("promets") ? "PROMETID" : "PREDRACID";
		sifras = aSifras;
		vrsta = aVrprom;
		rbr_od = aRbr;
		rbr_do=aRbr;
		dok = aDok;
		prs = aPrs;
		prometid=aPrometid;
		txtDpo = aTxtFokus2;
		tblSpisak = atblSpisak;
		dugmeRabat = adugmeRabat;
		drugiKontruktor = true;
		txtSifras.setText(""+sifras);
		txtVrprom.setText(vrsta);
		txtDok.setText(""+dok);
		txtPrs.setText(""+prs);
		txtFocus = aTxtFokus;
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		txtSifras.setBackground(pozadina);
		txtVrprom.setBackground(pozadina);
		opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		if(dugmeRabat) {
			SwingUtil.setFocusTo(txtRbr_od, true);
		} else {
			txtRbr_od.setText(""+rbr_od);
			txtRbr_do.setText(""+rbr_do);
			SwingUtil.setFocusTo(txtRbr_od, true);
			SwingUtil.setFocusTo(txtRbr_do, true);
			unosIspravanDo(txtProc);
			SwingUtil.setFocusTo(txtProc, true);
		}
		pack();
		pnlButtons.getComponent(0).setFocusable(true);
	}
	
	/**
	 * Only the two line numbers, the two percentages and the amount accept typing; the header,
	 * base and balance fields are read-only. Each editable field gets a NumberDocument with its
	 * own limits.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createReadOnlyTextField(35, 4);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
		// Two listeners on txtSifras look up the same SKLA row by SIFRA, one filling the name and
		// one the storage type; upis later uses the storage type in txtSifrasVrsta to decide how
		// VAT is computed.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtVrprom = SwingUtil.createReadOnlyTextField(50);
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(366);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtDok = SwingUtil.createReadOnlyTextField(50, 4);
		txtPrs = SwingUtil.createReadOnlyTextField(50, 4);
		txtPrsNatpis = SwingUtil.createReadOnlyTextField(366);
		txtRbr_od = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRbr_od.addFocusListener(new ProveraUnosaListener(this));
		txtRbr_od.setDocument(new NumberDocument(3));
		txtRbr_do = SwingUtil.createSelectAllTextField(35, true, 4);
		txtRbr_do.addFocusListener(new ProveraUnosaListener(this));
		txtRbr_do.setDocument(new NumberDocument(3));
		txtSaldoiznd = SwingUtil.createReadOnlyTextField(100, 4);
		txtProc = SwingUtil.createSelectAllTextField(70, true, 4);
		txtProc.addFocusListener(new ProveraUnosaListener(this));
		txtProc.setDocument(new NumberDocument(2,2));
		txtProc.addFocusListener(new SviPodaciZaSifruListener(this));
		txtAkcijski = SwingUtil.createSelectAllTextField(70, true, 4);
		txtAkcijski.addFocusListener(new ProveraUnosaListener(this));
		txtAkcijski.setDocument(new NumberDocument(2,2));
		txtAkcijski.addFocusListener(new SviPodaciZaSifruListener(this));		
		txtIznos = SwingUtil.createSelectAllTextField(100, true, 4);
		txtIznos.addFocusListener(new ProveraUnosaListener(this));
		txtIznos.setDocument(new NumberDocument(9,2));
		txtSaldoIznos = SwingUtil.createReadOnlyTextField(120, 4);
	}

	/**
	 * The last two rows form a small table: labels in one row and the matching fields in the next,
	 * in the same order.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel panel = createGridPane(6, 1);
		JPanel txtPnl = createFlowPane();
		txtPnl.add(SwingUtil.createJLabel("Skladi\u0161te:", 80));
		txtPnl.add(txtSifras);
		txtPnl.add(txtSifrasNatpis);
		txtPnl.add(txtSifrasVrsta);
		panel.add(txtPnl);
		txtPnl = createFlowPane();
		txtPnl.add(SwingUtil.createJLabel("Vrsta prom.:", 80));
		txtPnl.add(txtVrprom);
		txtPnl.add(txtVrpromNatpis);
		panel.add(txtPnl);
		txtPnl = createFlowPane();
		txtPnl.add(SwingUtil.createJLabel("Broj dok.:", 80));
		txtPnl.add(txtDok);
		panel.add(txtPnl);
		txtPnl = createFlowPane();
		txtPnl.add(SwingUtil.createJLabel("Prenos skla.:", 80));
		txtPnl.add(txtPrs);
		txtPnl.add(txtPrsNatpis);
		panel.add(txtPnl);
		txtPnl = createFlowPane();
		txtPnl.add(SwingUtil.createJLabel(" ", 45));
		txtPnl.add(SwingUtil.createJLabel("Od:", txtRbr_od));
		txtPnl.add(SwingUtil.createJLabel("Do:", txtRbr_do));
		txtPnl.add(SwingUtil.createJLabel("Osnovica:", txtSaldoiznd));
		txtPnl.add(SwingUtil.createJLabel("Akc Rabat%:", txtAkcijski));
		txtPnl.add(SwingUtil.createJLabel("Rabat%:", txtProc));
		txtPnl.add(SwingUtil.createJLabel("Iznos rabata:", txtIznos));
		txtPnl.add(SwingUtil.createJLabel("Saldo:", txtSaldoIznos));		
		panel.add(txtPnl);
		txtPnl = createFlowPane();
		txtPnl.add(SwingUtil.createJLabel(" ", 45));
		txtPnl.add(txtRbr_od);
		txtPnl.add(txtRbr_do);
		txtPnl.add(txtSaldoiznd);
		txtPnl.add(txtAkcijski);
		txtPnl.add(txtProc);
		txtPnl.add(txtIznos);
		txtPnl.add(txtSaldoIznos);
		panel.add(txtPnl);
		aContainer.add(panel);
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
	}

	/**
	 * Copies every field into its member, turning empty or non-numeric text into 0 so the checks
	 * in unosIspravanDo can test for 0.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		rbr_od = NumberUtil.strToIntDef(txtRbr_od.getText().trim(), 0);
		rbr_do = NumberUtil.strToIntDef(txtRbr_do.getText().trim(), 0);			
		saldoiznd = NumberUtil.strToDoubleDef(txtSaldoiznd.getText().trim(), 0);
		redRabat = NumberUtil.strToDoubleDef(txtProc.getText().trim(), 0);
		akcRabat = NumberUtil.strToDoubleDef(txtAkcijski.getText().trim(), 0);   
		iznos=NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
	}

	@Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
                return true;
        }
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		if (aControl == txtVrprom) {
			return true;
		}
		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		if (aControl == txtDok) {
			return true;
		}
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		if (aControl == txtPrs) {
			return true;
		}
		// PU and PI movements also need the transfer storage.
		if (("PU".equalsIgnoreCase(vrsta) || "PI".equalsIgnoreCase(vrsta)) && prs == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		// Leaving the start line field loads the display names: storage name and type, movement
		// type name, and the transfer storage name, which is left empty when prs matches no SKLA
		// row.
		if (aControl == txtRbr_od) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			txtSifrasNatpis.setText(rs.getStringAtCol("NAZIV"));
			txtSifrasVrsta.setText(rs.getStringAtCol("VRSTA_SKLADISTA"));
			dodajUslov("VRSTA", vrsta);
			rs = findCol("vrsta", "NAZIV");
			txtVrpromNatpis.setText(rs.getStringAtCol("NAZIV"));
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			rs = readTab("skla");
			txtPrsNatpis.setText((rs.isEmpty() ? "" : rs.getStringAtCol("NAZIV")));
			return true;
		}
		if (rbr_od == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		if (aControl == txtRbr_do) {
			return true;
		}
		if (rbr_do == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj.");
			SwingUtil.setFocusTo(txtRbr_do, true);
			return false;
		}
		if(rbr_od>0 && rbr_do == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj !");
			SwingUtil.setFocusTo(txtRbr_do, true);
			return false;
		}
		// For example, a range from 5 to 3 is rejected here.
		if(rbr_od>rbr_do) {
			SwingUtil.prikaziNeispravanUnos(this, "Po\u010detni redni broj ne moze biti ve\u0107a od krajnjeg !");
			SwingUtil.setFocusTo(txtRbr_od, true);
			return false;
		}
		if (aControl == txtProc) {
			return true;
		}
		// Leaving the amount field replaces whatever was typed with the amount computed from the
		// percentages and saldoiznd, and shows the remaining balance.
		if (aControl == txtIznos) {
			if (opcAkcRabat) {
				// akcijski rabat se racuna na osnovicu umanjenu za redovni rabat
				double iznosRedRabat = NumberUtil.round(redRabat * saldoiznd / 100.0,2);			
				double iznosAkcRabat = NumberUtil.round((saldoiznd - iznosRedRabat) * akcRabat / 100.0,2);				
				iznos = iznosRedRabat + iznosAkcRabat;
				SystemOut.println("-------------------IZNOSREDRABAT  -----------------------"+iznosRedRabat);
				SystemOut.println("-------------------IZNOSAKCRABAT -----------------------"+iznosAkcRabat);
				SystemOut.println("-------------------IZNOSRABATA -----------------------"+iznos);
				
					txtIznos.setText(""+NumberUtil.round(iznos,2));
				txtSaldoIznos.setText(""+((saldoiznd - iznos)));	


			} else {
			    // Without the option only the regular percentage counts: 1000 at 10% gives 100.00
			    // and a balance of 900.0; akcRabat is ignored.
			    iznos=NumberUtil.round(redRabat * saldoiznd / 100.0,2);
				txtIznos.setText(""+NumberUtil.round(redRabat * saldoiznd / 100.0,2));				
				SystemOut.println("---------------------SALDOOOOOOOOOOOO----------------"+saldoiznd);
				SystemOut.println("---------------------IZNOSSSSSSSS----------------"+iznos);
				txtSaldoIznos.setText(""+((saldoiznd - iznos)));			
			}
			SystemOut.println("***********(proc*saldoiznd/100)**"+(redRabat+akcRabat) * saldoiznd / 100);
			return true;
		}
		return true;
	}

	/**
	 * Deletion is not offered; always returns false.
	 */
	public boolean brisanje() {
        return false;
	}
	
	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(prometid));
		if (rbr_do != 0) {
			params.add(new Integer(rbr_od));
			params.add(new Integer(rbr_do));
		}
		String sql = "SELECT SUM(IZNMALD)IZNMALD,SUM(IZNFAKT)IZNFAKT FROM " + TABELA +
				" WHERE " + TABELAID + " = ? " + (rbr_do == 0 ? "" : "AND "+TABELA+".RBR between ? and ? ") + " GROUP BY " + TABELAID;
		CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
		slogPronadjen = !rs.isEmpty();
		saldoiznd = slogPronadjen ? rs.getDoubleAtCol("IZNMALD") : 0;
		return slogPronadjen;
}

	/**
	 * Shows the base, or clears it when citanje found no rows.
	 */
	public void naEkran() {
		txtSaldoiznd.setText(slogPronadjen ? ""+saldoiznd : "");
	}

	public boolean upis() {
boolean opcAkcRabat=Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		// The total amount becomes one percentage for all lines: 145 on a base of 1000 gives 14.5.
		double rabvelw = (iznos / saldoiznd * 100);
		double maxiznosrabw = 0;
		double iznosrabw = 0;  //iznos rabata za svaku poziciju
		int maxrbrw = 0;
		double sumaiznosrabw = 0;
		double razlikaw = 0;
		int rbrw=0;
		double iznmaldw=0;double pdvw=0;double kolw=0;double akcizaw=0;double izpdvw=0;double iznrazdw=0;double razcenw=0;double izndw=0;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(prometid));
		if (rbr_do != 0) {
			params.add(new Integer(rbr_od));
			params.add(new Integer(rbr_do));
		}                                                                                                       
		String sql = "SELECT RBR,IZNMALD,PDV,IZPDV,IZND,RAZCEN,IZNRAZD,KOL,AKCIZA FROM " + TABELA + 
				" WHERE " + TABELAID + " = ? " + (rbr_do == 0 ? "" : "AND "+TABELA+".RBR between ? and ? ") + " ORDER BY RBR";
		CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
		for (int i = 0; i < data.getRowCount(); i++) {
			rbrw =  data.getIntAtCol(i, "RBR");
			iznmaldw = data.getDoubleAtCol(i, "IZNMALD");
			pdvw=data.getDoubleAtCol(i, "PDV");
			kolw=data.getDoubleAtCol(i, "KOL");
			akcizaw=data.getDoubleAtCol(i, "AKCIZA");
			izpdvw=data.getDoubleAtCol(i, "IZPDV");
			iznrazdw=data.getDoubleAtCol(i, "IZNRAZD");
			razcenw=data.getDoubleAtCol(i, "RAZCEN");
			izndw=data.getDoubleAtCol(i, "IZND");
           // Each line's base is its IZNMALD less excise times quantity, and its discount is
           // rounded to cents. Lines of 333.33, 333.33 and 333.34 at 14.5% give 48.33 each, 144.99
           // in total.
           iznosrabw = NumberUtil.round(rabvelw * (iznmaldw - (akcizaw * kolw)) / 100,2);
			SystemOut.println("***********iznosrabw"+iznosrabw);
            if(iznosrabw>=maxiznosrabw){		
               maxiznosrabw=iznosrabw;	
            SystemOut.println("***********iznosrabw11"+iznosrabw);
 			   maxrbrw=rbrw;
 			  SystemOut.println("***********maxrbrw"+maxrbrw);
 			                                                                                                              	
           }		
			sumaiznosrabw = sumaiznosrabw + iznosrabw;
			SystemOut.println("***********sumaiznosrabw"+sumaiznosrabw);
			// VAT is recomputed only for a company flagged as a VAT payer; otherwise the IZPDV,
			// IZNRAZD and RAZCEN values just read are written back.
			if (Procedure.pdv_preduzeca) {

// racuna se pdv iz osnovice s rabatom
				
				if(("M".equals(txtSifrasVrsta.getText())) || ("Q".equals(txtSifrasVrsta.getText()))){				
					if(Opcije.rabat_cena){
							izpdvw=NumberUtil.round(iznmaldw * (pdvw / (pdvw + 100)),2);
										
						}else{
					 	   izpdvw=NumberUtil.round((iznmaldw - iznosrabw) * (pdvw / (pdvw + 100)),2);	
					 	}
						  iznrazdw=iznmaldw - (izpdvw) - izndw;
						  razcenw=(razcenw != 0 ? NumberUtil.round((izndw * 100 / iznrazdw),2) : 0);
				}else{		
  					// Other storage types add VAT on top of the discounted amount, rounded here to
  					// four decimals.
  					izpdvw=NumberUtil.round((iznmaldw - iznosrabw) * pdvw / 100,4);										
				}
			}
				// The conditions select the line by document key and RBR. The values are the
				// percentage, the discount inputs, the line's discount, the VAT fields, the user
				// code and the current time; REDRABAT is written only when the promotional option
				// is on.
				dodajUslov(TABELAID, prometid);
				dodajUslov("RBR", rbrw);
				if(opcAkcRabat) {
                 dodajUpis("RABVEL", NumberUtil.round(rabvelw,2));	
                 dodajUpis("REDRABAT", redRabat);
				} else {
                 dodajUpis("RABVEL", NumberUtil.round(rabvelw,2));	
				}
                 dodajUpis("AKC_RABAT", akcRabat);
	             dodajUpis("IZNOSRAB", iznosrabw);
				dodajUpis("IZPDV", izpdvw);
				dodajUpis("RAZCEN", razcenw);
				dodajUpis("IZNRAZD", iznrazdw);
				dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
				dodajUpis("DATUM_I", new java.util.Date());
				insertTab(TABELA);
		}
		// The rounding remainder, 145.00 − 144.99 = 0.01 in the example.
		razlikaw = iznos - sumaiznosrabw;  //RAZLIKA MODJU TOTALNIM RABATOM I ZBIROM RABATA PO POZICIJAMA
		SystemOut.println("***********sumaiznosrabwraz"+sumaiznosrabw);
				if (razlikaw != 0) {
			ArrayList<Object> params1 = new ArrayList<Object>();
			params1.add(new Integer(prometid));
			if (rbr_do != 0) {
				params1.add(new Integer(rbr_od));
				params1.add(new Integer(rbr_do));
			}
			// Rereads the line with the largest discount so the remainder is added to its stored
			// IZNOSRAB, then repeats the VAT computation for that line. Here VAT without the M/Q
			// rule is rounded to two decimals, and RABVEL is written unrounded.
			dodajUslov(TABELAID, prometid);
			dodajUslov("RBR", maxrbrw);
			CursorTableModel rs = readTab(TABELA);
			if (!rs.isEmpty()) {
				rbrw = rs.getIntAtCol("RBR");
			}
			iznmaldw = rs.getDoubleAtCol("IZNMALD");
			pdvw=rs.getDoubleAtCol("PDV");
			izndw=rs.getDoubleAtCol("IZND");
			razcenw=rs.getDoubleAtCol("RAZCEN");
			izpdvw=rs.getDoubleAtCol("IZPDV");
			iznrazdw=rs.getDoubleAtCol("IZNRAZD");
			iznosrabw = rs.getDoubleAtCol("IZNOSRAB") + razlikaw;	
			SystemOut.println("***********iznosrabwrazlika"+iznosrabw);
			if (Procedure.pdv_preduzeca) {
// racuna se pdv iz osnovice s rabatom
				
				if(("M".equals(txtSifrasVrsta.getText())) || ("Q".equals(txtSifrasVrsta.getText()))){
				      izpdvw=NumberUtil.round((Opcije.rabat_cena ? iznmaldw : iznmaldw - iznosrabw) * (pdvw / (pdvw + 100)),2);	
					  iznrazdw=iznmaldw - (izpdvw) - izndw;
					  razcenw=(razcenw != 0 ? NumberUtil.round((izndw * 100 / iznrazdw),2) : 0);
				}else{		
					izpdvw=NumberUtil.round((iznmaldw - iznosrabw) * pdvw / 100,2);										
				}


			}
				dodajUslov(TABELAID, prometid);
				dodajUslov("RBR", rbrw);
				dodajUpis("AKC_RABAT", akcRabat);
				dodajUpis("RABVEL", rabvelw);
				dodajUpis("IZNOSRAB", iznosrabw);
				dodajUpis("IZPDV", izpdvw);
				dodajUpis("RAZCEN", razcenw);
				dodajUpis("IZNRAZD", iznrazdw);
				dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
				dodajUpis("DATUM_I", new java.util.Date());
				insertTab(TABELA);
		}
		// Closes the dialog, then returns focus to the caller's fields and fires
		// SviPodaciZaSifruListener for txtDpo. The second-constructor path also writes the
		// document number into txtFocus and ends on tblSpisak. The method always returns false.
		dispose();
		if (drugiKontruktor) {
			SwingUtil.setFocusTo(txtFocus, true);
			txtFocus.setText(dok+"");
			SwingUtil.setFocusTo(txtDpo, true);
			SviPodaciZaSifruListener.odreagujZa(txtDpo);
			SwingUtil.setFocusTo(tblSpisak, true);
		} else {
            SwingUtil.setFocusTo(txtDpo, true);
            SviPodaciZaSifruListener.odreagujZa(txtDpo);
			SwingUtil.setFocusTo(txtFocus, true);
		}
		return false;
	}	
}
