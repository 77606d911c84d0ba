/*
 * Dialog for entering how much bonus to use on a bill. The constructor fills four read-only
 * fields: the balance, the percentage, the calculated bonus and the bill amount. Only the last
 * field is editable, and it holds the bonus to use. Nastavi, F2 and close() all run kontrola
 * before the dialog may finish. The caller then reads the accepted amount through izabraniBonus.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * Reprezentuje dijalog u koji korisnik unosi iskorišteni bonus
 */
public class IzborBonusaDialog extends OsnovaDialog {

    /**
     * txtUkupno, txtProcenat, txtBonus and txtIznosRacuna are display only and filled by the
     * constructor; txtIskoristenBonus is the only field the user edits.
     */
    private JTextField txtUkupno;
    private JTextField txtProcenat;
    private JTextField txtBonus;
    private JTextField txtIznosRacuna;
    private JTextField txtIskoristenBonus;

    /**
     * Holds the balance passed as aSaldo and is shown in txtUkupno; nothing else in this class
     * reads it.
     */
    private double ukIznos = 0.0;

	private static final long serialVersionUID = 298495479654150852L;

    /** Konstruktor
     * @throws HeadlessException
     * 
     * @param owner
     *            nadredjeni prozor
     */
    public IzborBonusaDialog(Frame owner, double aSaldo, double aProcenat, double aUkbonus, double aIznosRacuna) throws HeadlessException {
        super(owner, 1);
        setCaption("Unos bonusa");
        ukIznos = aSaldo; 
        // The text fields must already exist here, which holds only if createDialogArea has run
        // during super(...) or setCaption; otherwise this line throws a NullPointerException.
        txtUkupno.setText(ukIznos+"");
        txtProcenat.setText(aProcenat+"");
        txtBonus.setText(aUkbonus+""); 
        txtIznosRacuna.setText(aIznosRacuna+"");

        pack();
    }

    protected Container createDialogArea() {
        Container cont = super.createDialogArea();

        initComponents();

        layoutComponents(cont);

        cont.setPreferredSize(null);

        PelleVex.setPelleVexTraversal(cont, true);

        return cont;
    }

    /** Kreira komponente */
    private void initComponents() {
    	// A single listener is shared by all five fields so that F2 acts like Nastavi, including
    	// the validation in okPressed.
    	KeyListener pozoviOkPressed = new KeyListener() {
			@Override
			public void keyTyped(KeyEvent ke) {}
			@Override
			public void keyReleased(KeyEvent ke) {}
			@Override
			public void keyPressed(KeyEvent ke) {
                if(ke.getKeyCode() == KeyEvent.VK_F2) {
                	okPressed();
                }
			}
		};

        txtUkupno =  SwingUtil.createSelectAllTextField(120, 35, 4);
        txtUkupno.setDocument(new NumberDocument(9,2));
        txtUkupno.setFont(new Font("SansSerif",Font.BOLD,24));
        txtUkupno.setForeground(Color.red);
        // Non-focusable fields get no key events in Swing, so in practice the F2 listener fires
        // only from txtIskoristenBonus.
        txtUkupno.setFocusable(false);
        txtUkupno.addKeyListener(pozoviOkPressed);

        txtProcenat = SwingUtil.createSelectAllTextField(120, 30, 4);
        
        txtProcenat.setFont(new Font("SansSerif", Font.BOLD, 20));
        
        txtProcenat.setDocument(new NumberDocument(9,2));
        txtProcenat.setFocusable(false);
        txtProcenat.addKeyListener(pozoviOkPressed);
        
        txtBonus = SwingUtil.createSelectAllTextField(120, 30, 4);
        txtBonus.setFont(new Font("SansSerif", Font.BOLD, 20));
        txtBonus.setForeground(Color.red);
        txtBonus.setDocument(new NumberDocument(9,2));
        txtBonus.setFocusable(false);
        txtBonus.addKeyListener(pozoviOkPressed);
        
        txtIznosRacuna = SwingUtil.createSelectAllTextField(120, 30, 4);
        txtIznosRacuna.setFont(new Font("SansSerif", Font.BOLD, 20));
        txtIznosRacuna.setDocument(new NumberDocument(9,2));
        txtIznosRacuna.setFocusable(false);
        txtIznosRacuna.addKeyListener(pozoviOkPressed);

        txtIskoristenBonus = SwingUtil.createSelectAllTextField(120, 35, 4);
        txtIskoristenBonus.setFont(new Font("SansSerif", Font.BOLD, 20));
        txtIskoristenBonus.setDocument(new NumberDocument(9,2));
        txtIskoristenBonus.addKeyListener(pozoviOkPressed);
    }
   
    private void layoutComponents(Container panel) {
        JPanel panelKriterijuma = null;

        int broj = 0;
        // izbor and Opcije.verzija choose the grid's row count: 5 for version S, 6 otherwise, and
        // 1 when izbor is not 1, while five rows are always added below.
        if (izbor == 1) {
            broj = Opcije.verzija.equalsIgnoreCase("S") ? 5 : 6;
        } else {
            broj = 1;
        }

        panelKriterijuma = UnosFrame.createGridPane(broj, 1);

        JPanel pomocniPanel = null;

        pomocniPanel = UnosFrame.createFlowPane();
        pomocniPanel.add(SwingUtil.createJLabel("Ukupno:", 150, 24,Color.red));
        pomocniPanel.add(txtUkupno);
        panelKriterijuma.add(pomocniPanel);

        pomocniPanel = UnosFrame.createFlowPane();
        pomocniPanel.add(SwingUtil.createJLabel("Procenat:", 150, 20));
        pomocniPanel.add(txtProcenat);
        panelKriterijuma.add(pomocniPanel);

        pomocniPanel = UnosFrame.createFlowPane();
        pomocniPanel.add(SwingUtil.createJLabel("Bonus:", 150, 20,Color.red));
        pomocniPanel.add(txtBonus);
        panelKriterijuma.add(pomocniPanel);

        pomocniPanel = UnosFrame.createFlowPane();
        pomocniPanel.add(SwingUtil.createJLabel("Iznos računa:", 150, 20));
        pomocniPanel.add(txtIznosRacuna);
        panelKriterijuma.add(pomocniPanel);
        
        pomocniPanel = UnosFrame.createFlowPane();
        pomocniPanel.add(SwingUtil.createJLabel("Kor. bonus:", 150, 20));
        pomocniPanel.add(txtIskoristenBonus);
        panelKriterijuma.add(pomocniPanel);

        panel.add(panelKriterijuma);
    }

	protected void createButtonsForBar(Container barPanel) {
        createButton(
            "Nastavi",
            "button.ok",
            ImageCache.getIcon("osnova/1_ok.gif"),
            barPanel);

        createButton(
            "Izlaz",
            "button.cancel",
             ImageCache.getIcon("osnova/hsi_ni01.gif"),
            barPanel);
	}

    /**
     * An invalid entry keeps the dialog open, because super.okPressed is reached only when
     * kontrola returns true.
     */
    protected void okPressed() {
    	if(!kontrola()) return;
        super.okPressed();
    }
    
    /**
     * Both checks always run, so an entry that breaks both rules shows two messages before
     * returning false. A blank or unparsable field counts as 0, so an empty bonus passes both
     * checks.
     */
    protected boolean kontrola() {
    	boolean ispravno=true;
    	// For example, a bill of 50 with a bonus of 60 entered fails here, since 50 < 60; an equal
    	// amount passes.
    	if(NumberUtil.strToDoubleDef(txtIznosRacuna.getText().trim(), 0)<NumberUtil.strToDoubleDef(txtIskoristenBonus.getText().trim(), 0)) {
    		SwingUtil.prikaziNeispravanUnos(this, "Iskorišteni bonus ne može biti veći od iznosa računa ("+txtIznosRacuna.getText().trim()+").");
            ispravno=false;
            SwingUtil.setFocusTo(txtIskoristenBonus, true);
    	}
    	// For example, with a calculated bonus of 30 and 40 entered, this fails even if the bill
    	// is larger.
    	if(NumberUtil.strToDoubleDef(txtBonus.getText().trim(), 0)<NumberUtil.strToDoubleDef(txtIskoristenBonus.getText().trim(), 0)) {
    		SwingUtil.prikaziNeispravanUnos(this, "Iskorišteni bonus ne može biti veći od obračunatog bonusa ("+txtBonus.getText().trim()+").");
            ispravno=false;
            SwingUtil.setFocusTo(txtIskoristenBonus, true);
    	}
    	return ispravno;
    }

    /**
     * Closing is also blocked while kontrola fails, so the dialog cannot close through this method
     * with an amount above either limit.
     */
    public void close() {
    	if(!kontrola()) return;
        super.close();
    }

	/**
	 * Re-parses the field on each call, returning 0 for blank or unparsable text.
	 */
	public double izabraniBonus() {
		return NumberUtil.strToDoubleDef(txtIskoristenBonus.getText().trim(), 0);
	}
}
